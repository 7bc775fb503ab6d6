/* Stand-in for the Appota SDK's transaction listener (com.appota.asdk.handler). */
package com.appota.asdk.handler;

import com.appota.asdk.model.TransactionResult;

public interface TransactionStatusHandler {
    void onTransactionSuccess(TransactionResult transactionResult);

    void onTransactionError(int errorCode);
}
