// STUBHEADER
package com.tencent.qcloud.presentation.presenter;

public class GroupManagerPresenter {
}
