/* Stand-in for the OneStore plug-in's payment response: its result's code, transaction id and receipt. */
package com.skplanet.dodo.pdu;

public class Response {
    public final Result result = new Result();

    public static class Result {
        public String code;
        public String txid;
        public String receipt;
    }
}
