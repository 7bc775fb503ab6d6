/* Stand-in for the Appota SDK's paid transaction (com.appota.asdk.model). */
package com.appota.asdk.model;

public class TransactionResult {
    private final String amount;

    public TransactionResult(String amount) {
        this.amount = amount;
    }

    public String getAmount() {
        return amount;
    }
}
