/*
 * Stand-in for the ChinaUMS UnifyPay SDK's pay request, under the shrunk name the app uses:
 * a = the pay data, b = the pay channel ("01" WeChat, "02" Alipay).
 */
package e.d.a.a;

public class c_2 {
    public String a;
    public String b;
}
