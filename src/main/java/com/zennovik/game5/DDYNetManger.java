/*
 * Posts form data to a URL on a new background thread and turns the reply into a payment error or
 * success call on MainAgent. sendUrl sends params as a form-encoded POST, reads a 200 reply into
 * one string and hands it to getResponseRes; any other status or any I/O error is passed on as
 * "FAILED". Both MainAgent calls therefore run on that worker thread, not the main thread.
 */
package com.zennovik.game5;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DDYNetManger {
	private static DDYNetManger _netmanger;
	public static DDYNetManger getInstance()
	{
		if(_netmanger==null)
		{
			_netmanger = new DDYNetManger();
		}
		return _netmanger;
	}

	public static void getResponseRes(String res)
	{
		System.out.println("支付结果请求的结果str="+res);
		// Only the exact bodies FAIL and FAILED count as errors; any other text, including an
		// empty body, leads to the success call.
		if(res.equals("FAIL") || res.equals("FAILED"))
		{
			MainAgent.payResulError();
		}else {
			MainAgent.requestPaymentSucced();
		}
	}

	public static void sendUrl(String url,final String params)
	{
		new Thread(new Runnable() {

			@Override
			public void run() {
				// getBytes() uses the platform default charset, and Content-Length below is this
				// byte count, not the character count.
				final byte[] data = params.getBytes();
				try {
					URL httpurl = new URL(url);
					HttpURLConnection urlConn = (HttpURLConnection) httpurl.openConnection();
					urlConn.setConnectTimeout(3000);
					urlConn.setDoInput(true);
					urlConn.setDoOutput(true);
					urlConn.setRequestMethod("POST");
					urlConn.setUseCaches(false);
					urlConn.setRequestProperty("Content-Type","application/x-www-form-urlencoded");
					urlConn.setRequestProperty("Content-Length",String.valueOf(data.length));
					OutputStream outputStream = urlConn.getOutputStream();
					outputStream.write(data);
					int response = urlConn.getResponseCode();            //获得服务器的响应码
					if(response == HttpURLConnection.HTTP_OK) {
						InputStream inptStream = urlConn.getInputStream();
						BufferedReader bufferReader = new BufferedReader(new InputStreamReader(inptStream));
						String line;            //用来保存每行读取的内容
						StringBuilder resultStr = new StringBuilder();            //用来保存响应的内容
						try {
							while ((line = bufferReader.readLine()) != null) //循环从缓冲区当中读取数据
							{
								// Lines are joined without separators, so a two-line body "OK"
								// then "1" arrives as "OK1".
								resultStr.append(line);
							}
							getInstance().getResponseRes(resultStr.toString());
						} catch (IOException e) {
							e.printStackTrace();
							getInstance().getResponseRes("FAILED");
						}
						finally {
							try {
								inptStream.close();
							} catch (IOException e) {
								e.printStackTrace();
							}
						}
					} else{
						getInstance().getResponseRes("FAILED");
					}
				}catch (IOException e)
				{
					e.printStackTrace();
					getInstance().getResponseRes("FAILED");
				}
			}
		}).start();
	}
}
