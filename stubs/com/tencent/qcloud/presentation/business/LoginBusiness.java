// STUBHEADER
package com.tencent.qcloud.presentation.business;

public class LoginBusiness {
}
