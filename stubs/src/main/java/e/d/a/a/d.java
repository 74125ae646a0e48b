/*
 * Stand-in for the ChinaUMS UnifyPay SDK's result listener, under a shrunk name: a(result code,
 * result text).
 */
package e.d.a.a;

public interface d {
    void a(String resultCode, String resultInfo);
}
