package com.dordavio.chaoshi.app.tencentim.model;

/** The row of group join requests; nothing in the app adds it. */
public abstract class GroupManageItem extends ChatItem {
}
