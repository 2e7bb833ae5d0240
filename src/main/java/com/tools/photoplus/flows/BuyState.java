/*
 * Asks the pay helper whether the product is already owned and stores 1 under the "result" name
 * only when the query reports PRODUT_HAD with a Purchase object. A query failure, no product, a
 * non-Purchase object or an exception thrown while starting the query all store 0. The flow
 * continues from the callback, or from the catch block when the query call itself throws.
 */
package com.tools.photoplus.flows;

import com.android.billingclient.api.Purchase;
import com.tools.photoplus.common.FlowBox;
import com.tools.photoplus.common.FlowPoint;
import com.tools.photoplus.common.ObjectCallBack;
import com.tools.photoplus.common.PR;
import com.tools.photoplus.common.PayHelper;

public class BuyState extends FlowPoint {
    @Override
    public void run(final FlowBox box) throws Exception {
            final String resultkey =  this.params.get("result");
            try {
                PayHelper.getInstance().queryProduct(new ObjectCallBack<PR, Object, Object>() {
                    @Override
                    public void onCallBack(PR pr, Object object) {
                        switch (pr) {
                            case QUERY_FAIL:{
                                box.setValue(resultkey, 0);
                                box.notifyFlowContinue();
                                break;
                            }
                            case PRODUT_NONE:{//可以购买
                                box.setValue(resultkey, 0);
                                box.notifyFlowContinue();
                                break;
                            }
                            case PRODUT_HAD: {
                                int bought = 0;
                                if(object instanceof Purchase) {
                                    bought = 1;
                                }else{
                                    bought = 0;
                                }
                                box.setValue(resultkey, bought);
                                box.notifyFlowContinue();
                                break;
                            }
                            // Any other code continues without writing result, which leaves any
                            // earlier value in place.
                            default:
                                box.notifyFlowContinue();
                                break;
                        }
                    }

                    @Override
                    public Object isOK() {
                        return null;
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                box.setValue(resultkey, 0);
                box.notifyFlowContinue();
            }
    }
}
