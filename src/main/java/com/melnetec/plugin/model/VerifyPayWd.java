/*
 * Both counts are text: sumTimes "5" with errorTimes "2" leaves three tries.
 */
package com.melnetec.plugin.model;

/**
 * Reply of the pay-password check: tries allowed and tries used.
 */
public class VerifyPayWd extends BaseModel {
    public String sumTimes;
    public String errorTimes;
}
