/*
 * Callers subclass this for each request: onModel gets the parsed reply and onFailure a BaseModel
 * describing what went wrong.
 */
package com.melnetec.plugin.callback;

import com.melnetec.plugin.model.BaseModel;

import org.json.JSONObject;

/**
 * Answer of a gateway request: the parsed reply, or the failure (status, network, timeout).
 */
public abstract class ModelCallback {

    /**
     * The type is not checked here; receivers cast to the model class they asked the request for.
     */
    public abstract <T> void onModel(T model);

    public abstract void onFailure(BaseModel model);

    /** The reply as JSON, for the requests that ask for it. */
    public void onJson(JSONObject json) {
    }
}
