// Stand-in for the mobile game-base billing SDK's result codes (see GameInterface).
package cn.cmgame.billing.api;

public class BillingResult {

	public static final int SUCCESS = 1;
	public static final int FAILED = 2;
}
