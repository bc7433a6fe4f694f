/*
 * Runs a web service call on a background thread and hands the result to a WA2BLListener.
 * startDataDownload checks connectivity, then starts an HTTPSimulator that sends the request
 * through RestClient, parses the stream with the handler BaseHandler returns for the method, and
 * builds a Response. The thread passes that Response through HttpSimulator2WAListener to
 * respondWithData, which forwards it to the listener given in the constructor, so the listener
 * runs on the worker thread, not the caller's.
 */
package com.dalletia.telugucomedy.webaccess;

import android.content.Context;

import com.dalletia.telugucomedy.handlers.BaseHandler;
import com.dalletia.telugucomedy.utilities.LogUtils;
import com.dalletia.telugucomedy.utilities.NetworkUtility;

import java.io.InputStream;

public class BaseWA {
	
	//***************************************************************************
	/* Managed Data Members */
	//***************************************************************************

	private Context mContext;
	
	public interface HttpSimulator2WAListener{
		public void onResponseReceived(Response response);
	}
	
	class HTTPSimulator extends Thread {
		
		//-----------------------------------------------------------
		/* Managed Data Member */		
		HttpSimulator2WAListener httpSimulator2WAListener;
		ServiceMethods method;		
		Object[] parameters;
		String postFilePath;
		//-----------------------------------------------------------

		public HTTPSimulator(HttpSimulator2WAListener listener, ServiceMethods method, Object[] parameters) {
			httpSimulator2WAListener = listener;
			this.method=method;
			this.parameters=parameters;
		}
		
		public HTTPSimulator(HttpSimulator2WAListener listener, ServiceMethods method, Object[] parameters, String postFilePath) {
			this(listener, method, parameters);
			this.postFilePath=postFilePath;
		}

		@Override
		public void run() {

			// The response starts as an error with a generic connection message and stays so when
			// the stream or handler is null or an exception is caught, so a Response is delivered
			// in those cases too.
			Response response = new Response(method, true, 
					"Unable to connect server, please try again.");

			InputStream isResponse = null;

			try {

				try {// Service Data
					LogUtils.info("SKServiceLog", "************************************");
					LogUtils.info("SKServiceLog", "WebService: " + method);
					isResponse=new RestClient().sendRequest(method,
							parameters,postFilePath);
					

					if (isResponse != null) {

						BaseHandler handler = BaseHandler.getHandler(method);					
						
						if (handler != null) {
							LogUtils.info("SKServiceLog", "Parsing started");
							handler.parse(isResponse);
							LogUtils.info("SKServiceLog", "Parsing completed");
							
							if (handler.getExecutionStatus()) {
								response.isError = false;
								response.data = handler.getData();
							} else {
								response.isError = true;

								String errorMsg = handler.getErrorMessage();
														
								// A null or empty handler message keeps the default text in data
								// while isError is true.
								if (errorMsg != null && !errorMsg.equalsIgnoreCase("")) {
									response.data = errorMsg;
								}
							}
						}else{
							LogUtils.info("SKServiceLog", "Handler null");
						}
					}else{
						LogUtils.info("SKServiceLog", "InputStream null");
					}

				} catch (Exception e) {
					e.printStackTrace();
				}

				

			} finally {
				try {
					if (isResponse != null)
						isResponse.close();
				} catch (Exception e2) {
				}
			}

			// Called after the response stream is closed, still on this worker thread.
			httpSimulator2WAListener.onResponseReceived(response);
		}
	}
	
	//***************************************************************************
	/* Managed Data Members */
	//***************************************************************************

	private WA2BLListener wa2blListener;
	

	//***************************************************************************
	/* Initializations*/
	//***************************************************************************

	public BaseWA(Context context, WA2BLListener webAccessListener)
	{
		mContext = context;
		wa2blListener = webAccessListener;
	}

	//***************************************************************************
	/* Methods */
	//***************************************************************************

	public boolean startDataDownload(ServiceMethods method, Object[] parameters)
	{	
		return startDataDownload(method, parameters, null);
	}
	/**
	 * Returns true once the thread starts, and false with no callback when no network is
	 * available; true says nothing about whether the call succeeds.
	 */
	public boolean startDataDownload(ServiceMethods method, Object[] parameters, String postFilePath)
	{
		boolean result = false;

		if (NetworkUtility.isNetworkConnectionAvailable(mContext)) 
		{
			HTTPSimulator downloader = new HTTPSimulator(new HttpSimulator2WAListener() {
				
				@Override
				public void onResponseReceived(Response response) {
					respondWithData(response);
				}
			}, method,parameters,postFilePath);
			downloader.start();

			result = true;
		}
		else
		{
			result = false;
		}

		return result;
	}	
	
	/**
	 * Subclasses can override this to change how a Response reaches the listener.
	 */
	protected void respondWithData(Response data){
		wa2blListener.dataDownloaded(data);
	}	
}
