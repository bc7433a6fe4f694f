/*
 * Sends HTTP GET and POST requests with the Apache client and returns the response body as an
 * InputStream, or null on a blank URL or any caught failure. RestClient picks sendGETRequest,
 * sendPOSTRequest for a JSON string body, or sendPostAsStreamRequest for a body held in a file;
 * each builds a fresh client from getHttpClient and adds the optional ConHeader list.
 * getInputStreamFromOtherUrl is a separate static GET over HttpURLConnection. Callers are left to
 * close the returned stream.
 */
package com.dalletia.telugucomedy.webaccess;

import com.dalletia.telugucomedy.utilities.LogUtils;

import java.io.File;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.apache.http.HttpEntity;
import org.apache.http.HttpRequest;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.scheme.SocketFactory;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.FileEntity;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpHelper {
	// Data members
	
	static private int TIMEOUT_CONNECT_MILLIS=50000;
	/**
	 * The read timeout is kept 5 seconds below the connect timeout: 50000 ms to connect, 45000 ms
	 * per read.
	 */
	static private int TIMEOUT_READ_MILLIS=TIMEOUT_CONNECT_MILLIS - 5000;
	
	/**
	 * Builds a new client per call with HTTP/1.1, UTF-8 content charset and both timeouts,
	 * registering plain sockets on port 80 and the default SSL factory on port 443; the
	 * thread-safe connection manager lets one client serve concurrent requests.
	 */
	public DefaultHttpClient getHttpClient() {
		
		HttpParams params = new BasicHttpParams();
        HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
        HttpProtocolParams.setContentCharset(params, "utf-8");
        // Disabling Expect: 100-continue sends a POST body at once instead of waiting for the
        // server's go-ahead.
        params.setBooleanParameter("http.protocol.expect-continue", false);
        HttpConnectionParams.setConnectionTimeout(params,TIMEOUT_CONNECT_MILLIS);
        HttpConnectionParams.setSoTimeout(params, TIMEOUT_READ_MILLIS);
        // registers schemes for both http and https
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        
        SocketFactory sslSocketFactory = SSLSocketFactory.getSocketFactory();
        registry.register(new Scheme("https", sslSocketFactory, 443));
        ThreadSafeClientConnManager manager = new ThreadSafeClientConnManager(params, registry);
        DefaultHttpClient httpClient = new DefaultHttpClient(manager, params);
        return httpClient; 
			
	}
	
	
	/*
	 * http POST method to get data from web service
	 * 
	 * @param strPostURL : Url to get data
	 * 
	 * @return inputStream : response stream
	 */
	public InputStream sendPOSTRequest(String strPostURL, String strParamToPost, ConHeader[] headers){
		
		InputStream inputStream = null;
	
		if(strPostURL != null && strPostURL.trim().length() != 0)
		{
			LogUtils.info("SKServiceLog", "Request URL = " + strPostURL);
			LogUtils.info("SKServiceLog", "Request type = POST");
			// parameters may carry credentials, so only their size is logged
			LogUtils.info("SKServiceLog", "Request Parameters length = "
					+ (strParamToPost == null ? 0 : strParamToPost.length()));
			
			// Only spaces are escaped, so "a b" becomes "a%20b"; other characters pass as given.
			strPostURL = strPostURL.replace(" ", "%20");
			DefaultHttpClient httpClient=getHttpClient();
			HttpPost httpPost = new HttpPost(strPostURL);
			httpPost.addHeader("Content-Type", "text/json; charset=UTF-8");
			
			addRequestHeaders(httpPost, headers);
			
			try {
				// With null parameters the POST goes out with no body.
				if(strParamToPost!=null){
					StringEntity se = new StringEntity( strParamToPost,"UTF-8"); 
					httpPost.setEntity(se);
				}
				LogUtils.info("SKServiceLog", "**Executing requst**");
				HttpResponse httpResponse = httpClient.execute(httpPost);
				LogUtils.info("SKServiceLog", "##Response received##");
				HttpEntity httpEntity = httpResponse.getEntity();
				// The status code is not checked, so the body of any response is returned.
				inputStream = httpEntity.getContent();
			} 
			catch (Exception e) {
				LogUtils.error("HttpHelper", "PostData Error :" + e.toString());
			}
		}
		else
		{
			LogUtils.error("HttpHelper", "GetData Error : strPostURL=NULL");
		}

		return inputStream;
		
	}
	
	/*
	 * http GET method to get data from web service
	 * 
	 * @param strGetURL : Url to get data
	 * 
	 * @return inputStream : response stream
	 */
	public InputStream sendGETRequest(String strGetURL, ConHeader[] headers)
	{
		InputStream inputStream = null;
	
		if(strGetURL != null && strGetURL.trim().length() != 0)
		{
			LogUtils.info("SKServiceLog", "Request URL = " + strGetURL);
			LogUtils.info("SKServiceLog", "Request type = GET");
			
			strGetURL = strGetURL.replace(" ", "%20");
			DefaultHttpClient httpClient=getHttpClient();
			HttpGet httpGet = new HttpGet(strGetURL);
			// A GET carries no Content-Type, only the headers passed in.
			addRequestHeaders(httpGet, headers);
			
			try {
				LogUtils.info("SKServiceLog", "**Executing requst**");
				HttpResponse httpResponse = httpClient.execute(httpGet);
				LogUtils.info("SKServiceLog", "##Response received##");
				HttpEntity httpEntity = httpResponse.getEntity();
				inputStream = httpEntity.getContent();
			} catch (Exception e) {
				LogUtils.error("HttpHelper", "GetData Error :" + e.toString());
			}
		}
		else
		{
			LogUtils.error("HttpHelper", "GetData Error : strGetURL=NULL");
		}
		
		return inputStream;
	}
	
	
	/*
	 * http POST method to get data as stream from web service
	 * 
	 * @param strPostURL : Url to get data
	 * 
	 * @return inputStream : response stream
	 */
	public InputStream sendPostAsStreamRequest(String strPostURL, String strPostParamReqFilePath, ConHeader[] headers)
	{
		InputStream inputStream = null;
	
		if(strPostURL != null && strPostURL.trim().length() != 0)
		{
			LogUtils.info("SKServiceLog", "Request URL = " + strPostURL);
			LogUtils.info("SKServiceLog", "Request type = POST_AS_STREAM");
			LogUtils.info("SKServiceLog", "Request Parameters temp file path= " + strPostParamReqFilePath);
			
			strPostURL = strPostURL.replace(" ", "%20");
			DefaultHttpClient httpClient=getHttpClient();
			
			HttpPost httpPost = new HttpPost(strPostURL);
			
			httpPost.addHeader("Content-Type", "text/json; charset=UTF-8");
			addRequestHeaders(httpPost, headers);
			
			File file=null;
			try {
				// A null path makes new File throw, which the catch logs, and null is returned.
				file = new File(strPostParamReqFilePath);

				FileEntity se = new FileEntity(file,"UTF-8");

				httpPost.setEntity(se);
				LogUtils.info("SKServiceLog", "**Executing requst**");
				HttpResponse httpResponse = httpClient.execute(httpPost);
				LogUtils.info("SKServiceLog", "##Response received##");
				// The status code is only logged; the body stream is returned whatever its value.
				int responseCode=httpResponse.getStatusLine().getStatusCode();
				LogUtils.info("SKServiceLog", "Response code :"+responseCode );
				HttpEntity httpEntity = httpResponse.getEntity();
				inputStream = httpEntity.getContent();
			} 
			catch (Exception e) {
				LogUtils.error("HttpHelper", "postDataAsStream Error :" + e.toString());
			}
			finally{
				// the request body file is temporary and removed after sending
				try{
					if(file!=null && file.exists()){
						file.delete();
					}
				}catch(Exception x){
					
				}
			}
		}
		else
		{
			LogUtils.error("HttpHelper", "GetData Error : strPostURL=NULL");
		}
		
		return inputStream;
	}
	
	/**
	 * A null array adds nothing; each entry is added as-is, so repeated names give repeated
	 * headers.
	 */
	private void addRequestHeaders(HttpRequest request, ConHeader[] headers)
	{
		if (headers == null)
			return;	
		for (int i = 0; i < headers.length; i++)
		{
			request.addHeader(headers[i].name, headers[i].value);
		}
	}
	
	/**
	 * Only a 200 response returns the stream, with the connection left open for reading; any other
	 * status disconnects and returns null, as does any exception.
	 */
	public static InputStream getInputStreamFromOtherUrl(String url) {
		 
		try {  
		        URL urlConnection = new URL(url);
		        HttpURLConnection connection = (HttpURLConnection) urlConnection.openConnection();
		        
		  
		        
				connection.setRequestProperty("Content-Type", "application/xml; charset=utf-8");
				connection.setReadTimeout(TIMEOUT_READ_MILLIS);
		        connection.setConnectTimeout(TIMEOUT_CONNECT_MILLIS);
		        connection.setRequestMethod("GET");
		        connection.setDoInput(true);
		        connection.setUseCaches(true);
		        connection.connect();
		   
		        int status = connection.getResponseCode();
		   
		        switch (status) {
		        case HttpURLConnection.HTTP_OK:
		            return connection.getInputStream();
		        }
		        connection.disconnect();
		    } catch (Exception e) {
		    	LogUtils.error("HttpHelper","Error occured in getInputStreamFromOtherUrl(): "+e.toString());
		    }
		    
		    return null;
		}
		 
}
