/*
 * Drives payment through HeitaoSdkManager and OneStorePayHelper against billing fakes whose static
 * switches, sPays and sResultCode, decide whether a purchase is paid. A paid purchase hands the
 * native game one callBack with result 101, whose text is the order query string. googlePayFinish
 * then consumes the purchase, reports success and records it in analytics. The OneStore path needs
 * both sPays and result code "0000" before it stores an order with a Base64 receipt. Each test
 * resets the switches and consumes whatever was bought, because their state is static and outlives
 * the test.
 */
package org.cocos2dx.TerransForce;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.skplanet.dodo.IapPlugin;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Base64;

import org.iap.util.IabHelper;
import org.junit.After;
import org.junit.Test;

public class PurchaseTest extends GameTest {
    /**
     * The order is a query string. The regex allows any order number, token and signature, and
     * requires that the purchase JSON name sa_cash_60 and that the amount be the 1200 given to
     * pay.
     */
    private static final String ORDER = "appid=10001&orderno=GPA\\.[-0-9a-f]+&httoken=[-0-9a-f]+&status=1"
            + "&signature=[A-Za-z0-9+/=]+&purchase=\\{.*\"productId\":\"sa_cash_60\".*\\}&channel=googleplay"
            + "&sid=s1&uid=u9&goodsId=sa_cash_60&extinfo=ext&amount=1200";
    private static final String PAY_SESSION = "functionId=0 nResult=101 desc=";
    private static final String PAY_FAIL = "functionId=0 nResult=6 desc=PAY_FAIL";

    private final TerransForce game = startGame();

    @After
    public void consumeWhatWasBought() {
        // queryProduct hands an owned purchase on again until it is consumed, so it is consumed
        // here before the switches are reset.
        HeitaoSdkManager.googlePayFinish();
        idle();
        IabHelper.sPays = false;
        IapPlugin.sPays = false;
        IapPlugin.sResultCode = "0000";
    }

    private static void buy() {
        // Price 1200, product sa_cash_60, server s1, user u9 and extra ext all reappear in the
        // order string.
        HeitaoSdkManager.pay(1200, 1, 1, 0, "won", "sa_cash_60", "s1", "u9", "ext");
        idle();
    }

    @Test
    public void payGivesTheOrderToCheckOnlyWhenPaid() {
        buy();
        // When the purchase is not paid, no callBack reaches the game; only the error appears in
        // the SDKHelper log.
        assertEquals(new ArrayList<String>(), callBacks());
        assertTrue(messages("SDKHelper").contains("**** TrivialDrive Error: Error purchasing: "
                + "IabResult: Purchase not paid: sa_cash_60 (response: 1)"));

        IabHelper.sPays = true;
        buy();
        assertEquals(1, callBacks().size());
        assertTrue(callBacks().get(0), callBacks().get(0).matches(PAY_SESSION + ORDER));
        // getProductId holds the same order string that the game was handed.
        assertEquals(callBacks().get(0), PAY_SESSION + HeitaoSdkManager.getProductId());
    }

    @Test
    public void googlePayFinishConsumesThePurchaseAndRecordsIt() {
        IabHelper.sPays = true;
        buy();
        HeitaoSdkManager.googlePayFinish();
        idle();
        // The second callBack, result 5, follows the pay-session one.
        assertEquals("functionId=0 nResult=5 desc=PAY_SUCESS", callBacks().get(1));
        assertEquals(1, messages("IgawAdbrix").size());
        // The purchase is recorded once, with the order number, product, extra, price 1200.0,
        // count 1, KR_KRW and cat1.
        assertTrue(messages("IgawAdbrix").get(0).matches("purchase GPA\\.[-0-9a-f]+ sa_cash_60 ext 1200.0 1 KR_KRW cat1"));

        // A second finish has nothing left to consume, so no callBack is added.
        HeitaoSdkManager.googlePayFinish();
        idle();
        assertEquals(2, callBacks().size());
    }

    @Test
    public void queryProductHandsOnWhatIsOwnedAndNotConsumed() {
        // With nothing owned, the query hands nothing on, and a popup is shown through
        // IgawLiveOps.
        HeitaoSdkManager.queryProduct();
        idle();
        assertEquals(new ArrayList<String>(), callBacks());
        assertTrue(messages("IgawLiveOps").contains("showPopUp popup"));

        IabHelper.sPays = true;
        buy();
        HeitaoSdkManager.queryProduct();
        idle();
        // The game gets the same unconsumed order three times: once after buying, once from the
        // query and once from the purchases-updated broadcast.
        game.sendBroadcast(new Intent("com.android.vending.billing.PURCHASES_UPDATED"));
        idle();
        assertEquals(3, callBacks().size());
        assertEquals(callBacks().get(0), callBacks().get(1));
        assertEquals(callBacks().get(0), callBacks().get(2));
    }

    @Test
    public void oneStorePayGivesTheTransactionOnlyWhenPaid() throws Exception {
        // With sPays false the first pay fails. The second is paid but returns result 9100, so it
        // also ends in PAY_FAIL.
        OneStorePayHelper.pay(3000, 1, 1, 0, "won", "0910096662", "s1", "u9", "ext");
        idle();
        IapPlugin.sPays = true;
        IapPlugin.sResultCode = "9100";
        OneStorePayHelper.pay(3000, 1, 1, 0, "won", "0910096662", "s1", "u9", "ext");
        idle();
        assertEquals(asList(PAY_FAIL, PAY_FAIL), callBacks());

        IapPlugin.sResultCode = "0000";
        // A non-ASCII uid must appear unchanged in the order and inside the decoded receipt.
        OneStorePayHelper.pay(3000, 1, 1, 0, "won", "0910096662", "s1", "\ud64d\uae38\ub3d9", "ext");
        idle();
        assertEquals(asList(PAY_FAIL, PAY_FAIL, "functionId=0 nResult=102 desc=pay_session_onestore"), callBacks());
        assertTrue(HeitaoSdkManager.getOneStoreInfo(), HeitaoSdkManager.getOneStoreInfo().matches(
                "appid=ONESTORE_APP_ID&orderno=TX\\w+&httoken=[A-Za-z0-9%/=]+&sid=s1&uid=\ud64d\uae38\ub3d9"
                        + "&goodsId=0910096662&extinfo=ext&status=1&channel=onestore&amount=\\d+"));
        // httoken is URL-encoded Base64, and undoing both layers gives app id, product,
        // server_uid_product and the TX transaction, separated by "|".
        String receipt = HeitaoSdkManager.getOneStoreInfo().replaceAll(".*&httoken=([^&]*)&.*", "$1");
        assertTrue(new String(Base64.getDecoder().decode(URLDecoder.decode(receipt, "UTF-8")), "UTF-8")
                .startsWith("ONESTORE_APP_ID|0910096662|s1_\ud64d\uae38\ub3d9_0910096662|TX"));
        assertEquals(1, messages("IgawAdbrix").size());
    }
}
