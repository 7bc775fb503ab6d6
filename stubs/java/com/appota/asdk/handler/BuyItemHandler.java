/* Stand-in for a listener of the Appota SDK's item calls (com.appota.asdk.handler). */
package com.appota.asdk.handler;

public interface BuyItemHandler {
}
