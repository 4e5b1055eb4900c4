/*
 * Serves as the base for the app's HTTP calls. Subclasses fill params, endpointApi, ajaxType and a
 * responseHandler in their constructor, and the caller sets a finish Runnable and calls
 * executeAjax(), which sends the request to the base URL plus the endpoint. The handler fills
 * code, description, message and isDataRetrieved for the caller to read.
 */
package com.cyladex.dranefen.api;

import android.content.Context;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.cyladex.dranefen.R;
import com.cyladex.irfan.util.AppUtility;

public class BaseApi {
    public int code;
    public String description;
    public String message;

    /**
     * Both bases read the same platform.api system property, so when it is set, dev and production
     * hold the same URL; the built-in literals apply only when it is unset.
     */
    private static String baseApiProduction=System.getProperty("platform.api","https://www.platform.example/api/v2/");
    private static String baseApiDev=System.getProperty("platform.api","https://dev.platform.example/core/api/v2/");

    public static String getBaseApi(Context context){
        String result="";
        // The use_dev_api resource flag selects the dev base over production; the constructor
        // makes the same choice for baseApi.
        boolean useDevApi= context.getResources().getBoolean(R.bool.use_dev_api);
        if(useDevApi)
            result=baseApiDev;
        else
            result=baseApiProduction;
        return result;
    }

    protected String baseApi;
    protected RequestParams params;
    protected String endpointApi;
    protected enum AjaxType{ POST, GET, DELETE}
    protected AjaxType ajaxType;
    protected String raw;
    public boolean isDataRetrieved;
    protected Context context;
    protected Runnable onFinish;
    private boolean noCache;
    protected AsyncHttpResponseHandler responseHandler;

    public void setNoCache(boolean noCache){
        this.noCache=noCache;
    }

    public BaseApi(Context context){
        this.context=context;
        params=new RequestParams();
        endpointApi="";
        ajaxType=AjaxType.GET;
        isDataRetrieved=false;
        boolean useDevApi=context.getResources().getBoolean(R.bool.use_dev_api);
        if(useDevApi)
            baseApi=baseApiDev;
        else
            baseApi=baseApiProduction;
    }

    public void setFinishHandler(Runnable run){
        onFinish=run;
    }

    /**
     * Sends to a full URL: the production literal prefix is rewritten to baseApiProduction, the
     * client waits up to 20000 ms, and the request goes out as POST, GET or DELETE according to
     * ajaxType, with DELETE given no extra headers.
     */
    protected void executeAjax(String url){
        // Absolute URLs from the configuration (a component's endpoint_api) follow the platform.api setting too.
        url=url.replace("https://www.platform.example/api/v2/", baseApiProduction);
        AsyncHttpClient ajax=new AsyncHttpClient();
        if(noCache)
            ajax.addHeader("Cache-Control", "no-cache");
        AppUtility.logD("BaseApi", url);
        AppUtility.logD("BaseApi", params.toString());
        ajax.setTimeout(20000);
        if(ajaxType==AjaxType.POST){
            AppUtility.logD("BaseApi","post");
            ajax.post(context,url, params, responseHandler);
        }else if(ajaxType==AjaxType.GET){
            AppUtility.logD("BaseApi","get");
            ajax.get(context,url, params, responseHandler);
        }else if(ajaxType==AjaxType.DELETE){
            AppUtility.logD("BaseApi","delete");
            ajax.delete(context,url,null,params,responseHandler);
        }
    }

    public BaseApi getBaseApiSelf(){
        return this;
    }

    public Context getContext(){
        return this.context;
    }

    /**
     * Joins baseApi and endpointApi, e.g. the chosen base followed by "notifications".
     */
    public void executeAjax(){
        executeAjax(baseApi+ endpointApi);
    }
}
