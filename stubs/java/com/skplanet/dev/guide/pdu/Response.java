/* Stand-in for the OneStore developer guide's payment response: the same as the plug-in's. */
package com.skplanet.dev.guide.pdu;

public class Response extends com.skplanet.dodo.pdu.Response {
}
