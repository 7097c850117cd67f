// STUBHEADER
package com.tencent.qcloud.presentation.viewfeatures;

public class GroupManageMessageView {
}
