/*
 * Sends text to a remote translation service by HTTP POST and pulls the translated string out of
 * its XML reply. The call blocks on the network, so translate runs it on a worker thread. Network,
 * status and XML failures come back as message strings instead of exceptions.
 */
package com.zalrinix.translate;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class fanyihttp{
	private String note="该工具类来自网络";
	/*文字翻译*/
	/*language:翻译方向,1为英译中,2为中译英,3为日译中,4为中译日,5为韩译中,6为中译韩,7为法译中,8为中译法
	 content:需翻译文本
	 返回:翻译结果*/
	public static String fanyi(int language,String content){
		String translatetext=null;
		try{
			// language indexes the type table directly: 1 to 8 choose a direction, 0 picks the
			// placeholder entry, and other values throw ArrayIndexOutOfBoundsException.
			HttpURLConnection connection=(HttpURLConnection) new URL(
				"http://fanyi.youdao.com/translate?doctype=xml&xmlVersion=1.3&type="
				+new String[]{"null","EN2ZH_CN","ZH_CN2EN","JA2ZH_CN","ZH_CN2JA","KR2ZH_CN","ZH_CN2KR","FR2ZH_CN","ZH_CN2FR"}[language]
				+"&keyfrom=YOUR_KEYFROM&model=2013022&mid=4.4.2&imei=YOUR_IMEI&vendor=xiaomi&screen=720x1280&ssid=FAST_F292&abtest=0").openConnection();
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.connect();
			OutputStream outputstream=connection.getOutputStream();
			// The body is a single form field i; straight and curly double quotes are turned into
			// apostrophes before URL encoding.
			outputstream.write(("i="+URLEncoder.encode(content.replace("\"","'").replace("“","'").replace("”","'"))).getBytes());
			outputstream.close();
			if(connection.getResponseCode()!=200){
				return "网络错误,代码："+connection.getResponseCode();
			}
			InputStream inputstream=connection.getInputStream();
			try{
				XmlPullParserFactory xmlpullparserfactory=XmlPullParserFactory.newInstance();
				XmlPullParser xmlpullparser=xmlpullparserfactory.newPullParser();
				xmlpullparser.setInput(inputstream,"utf-8");
				int tag=0;
				for(int i=xmlpullparser.getEventType();i!=XmlPullParser.END_DOCUMENT;i=xmlpullparser.nextToken()){
					if(i==XmlPullParser.START_TAG){
						if(xmlpullparser.getName().equals("response")){
						if(!(xmlpullparser.getAttributeValue(1)).equals("0")){
							return "服务器返回错误，请检查原文";
						}
					}
					}
					// The translation is the second CDATA section: tag counts sections so the
					// first is skipped, and with fewer than two the result stays null.
					if(i==XmlPullParser.CDSECT){
						if(tag==1){
							translatetext=xmlpullparser.getText();
						}
						tag++;
					}
					
				}
				inputstream.close();
				connection.disconnect();
				return translatetext;
			}catch(XmlPullParserException e){
				return "错误代码"+e;
			}
		}catch(IOException e){
			return "网络出错"+e;
		}
	}
}
