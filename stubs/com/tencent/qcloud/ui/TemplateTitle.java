// STUBHEADER
package com.tencent.qcloud.ui;

public class TemplateTitle {
}
