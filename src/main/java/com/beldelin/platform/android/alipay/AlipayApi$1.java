package com.beldelin.platform.android.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.beldelin.platform.android.Beldelin;
import com.beldelin.platform.android.BeldelinUtil;

/**
 * the handler use to receive the pay result.
 * 这里接收支付结果，支付宝手机端同步通知
 */
class AlipayApi$1 extends Handler {
    final AlipayApi alipayApi;

    AlipayApi$1(AlipayApi alipayApi) {
        super();
        this.alipayApi = alipayApi;
    }

    /**
     * Only what 1, the value toPay passes to msp.pay, is handled. Others reach the base Handler
     * only.
     */
    @Override
    public void handleMessage(Message msg) {
        try {
            String strRet = (String) msg.obj;
            switch (msg.what) {
                case 1:
                    alipayApi.closeProgress();

                    BeldelinUtil.logd(AlipayApi.TAG, strRet);
                    try {
                        // 获取交易状态码，具体状态代码请参看文档
                        String contentString = "resultStatus={";
                        // Takes the text between "resultStatus={" and "};memo=". For example,
                        // "resultStatus={9000};memo={}" gives "9000". If "};memo=" is missing,
                        // substring throws and the raw result is shown.
                        int imemoStart = strRet.indexOf("resultStatus=");
                        imemoStart += contentString.length();
                        int imemoEnd = strRet.indexOf("};memo=");
                        String tradeStatus = strRet.substring(imemoStart, imemoEnd);

                        // 先验签通知
                        ResultChecker resultChecker = new ResultChecker(strRet);
                        int retVal = resultChecker.checkSign();
                        // 验签失败
                        if (retVal == 1) {
                            BaseHelper.showDialog((Activity) alipayApi.mContext,
                                    "提示", "您的订单信息已被非法篡改。",
                                    android.R.drawable.ic_dialog_alert);
                        } else {// 再结合验签结果判断交易状态码
                            // Success needs both status "9000" and checkSign returning 2. A
                            // checkSign result of 1 was handled above as tampering.
                            if (tradeStatus.equals("9000") && retVal == 2)//判断交易状态码，只有9000表示交易成功
                                BaseHelper.showDialog((Activity) alipayApi.mContext, "提示", "支付成功。", android.R.drawable.ic_dialog_info);
                            else
                                BaseHelper.showDialog((Activity) alipayApi.mContext, "提示", "支付失败。", android.R.drawable.ic_dialog_info);

                        }
                    } catch (Exception e) {
                        BaseHelper.showDialog((Activity) alipayApi.mContext, "提示", strRet,
                                android.R.drawable.ic_dialog_info);
                    }

                    // The purchase is closed after every result on what 1, including failures and
                    // parse errors.
                    Beldelin.purchaseClose("alipay onPaymentCompleted");
                    break;
                default:
                    break;
            }
            super.handleMessage(msg);
        } catch (Exception e) {
        }
    }

}
