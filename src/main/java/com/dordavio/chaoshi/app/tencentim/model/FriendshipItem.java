package com.dordavio.chaoshi.app.tencentim.model;

/** The row of friend requests. */
public class FriendshipItem {
}
