/*
 * Holds app-wide static state and helpers. These include public mutable fields any class can set,
 * a five-entry sample list, a fixed appeal text, and two lookup tables keyed by the same audio
 * codes. size gives display text, and lenth gives the expected length that CursorData.getMusicInfo
 * divides by to compute progress, so a new code needs an entry in both. getMusicInfo and
 * getMusicInfos create a fresh CursorData per call and delegate to it. sendPost performs a
 * blocking POST and returns the response text.
 */
package cn.solritia.app;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description: 通用静态参数
 */
public class Datas {

	/**
	 * getInsertData reassigns this scratch map before filling each entry, so afterwards it points
	 * at the last entry built.
	 */
	private static Map<String, Object> map;// 解析数据结构

	/**
	 * Starts empty; getInsertData's local list of the same name shadows it and leaves it
	 * untouched.
	 */
	public static List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();// adpter适配源
	
	public static boolean DOWNLOAD_STAUTS = false;//视图刷新状态
	
	/**
	 * These intro flags start true and, being static, keep whatever value they are set to for the
	 * life of the process, across activities.
	 */
	public static boolean showWuliangshouIntro = true;
	
	public static boolean showGuanWuliangshouIntro = true;
	
	public static boolean showAmituoIntro = true;
	
	public static boolean showLengyanIntro = true;
	
	public static boolean showJingangIntro = true;
	
	/**
	 * page, index and readingAdress likewise start as "" or 0 and persist in the process until
	 * reassigned.
	 */
	public static String page = "";
	
	public static int index = 0;
	
	public static String readingAdress = "";


	/**
	 * 拉取测试数据源
	 * 
	 * @return
	 */
	public static List<Map<String, Object>> getInsertData() {
		// Returns a new list of five entries, name1 to name5. They share one sample URL and carry
		// the same keys as the rows CursorData.getMusicInfos builds, with downloadSize "0".
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		map = new HashMap<String, Object>();
		map.put("name", "name1");
		map.put("downloadUrl",
				"http://i2.sinaimg.cn/ty/j/p/2012-05-17/U5273P6T12D6065357F44DT20120517221704.jpg");
		map.put("saveName", "name1.mp3");
		map.put("downloadSize", "0");
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("name", "name2");
		map.put("downloadUrl",
				"http://i2.sinaimg.cn/ty/j/p/2012-05-17/U5273P6T12D6065357F44DT20120517221704.jpg");
		map.put("saveName", "name2.mp3");
		map.put("downloadSize", "0");
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("name", "name3");
		map.put("downloadUrl",
				"http://i2.sinaimg.cn/ty/j/p/2012-05-17/U5273P6T12D6065357F44DT20120517221704.jpg");
		map.put("saveName", "name3.mp3");
		map.put("downloadSize", "0");
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("name", "name4");
		map.put("downloadUrl",
				"http://i2.sinaimg.cn/ty/j/p/2012-05-17/U5273P6T12D6065357F44DT20120517221704.jpg");
		map.put("saveName", "name4.mp3");
		map.put("downloadSize", "0");
		list.add(map);
		map = new HashMap<String, Object>();
		map.put("name", "name5");
		map.put("downloadUrl",
				"http://i2.sinaimg.cn/ty/j/p/2012-05-17/U5273P6T12D6065357F44DT20120517221704.jpg");
		map.put("saveName", "name5.mp3");
		map.put("downloadSize", "0");
		list.add(map);
		return list;
	}

	/**
	 * Paragraphs are separated by \n and indented by leading spaces inside the string itself.
	 */
	public final static String JUAN = "        首先感谢您使用我们的软件，您的支持是我们前进的动力。\n"
			+ "        我们主要的软件产品皆是以弘扬佛学、传播中国传统文化、儿童教育为主。软件的设计制作、更新维护及服务器的维护管理均需要成本，我们希望得到您的捐助，您的善举将极大地鼓舞我们，使我们有能力继续将弘佛扬善的事业进行到底。\n"
			+ "        我们承诺：该系列产品所筹善款除留一部分用于支撑我们的产品开发和后期维护之外，将全部用于弘佛扬善事业。我们将及时在我们的网站上发布我们所参与的一切弘佛扬善的活动。\n"
			+ "        愿每一位享用本软件的朋友身体安康、事业圆满、一生平安！\n"
			+ "         愿每一位支持我们的朋友的所有功德平等回向给十方三世的历劫宗亲父母！";

	/**
	 * 按名称查询音频数据(含下载进度)
	 * 
	 * @param bname
	 * @param context
	 * @return
	 */
	public static List<Map<String, Object>> getMusicInfo(String bname,
			Context context) {
		// Builds a new CursorData on each call; getMusicInfo closes its helper again before
		// returning.
		CursorData cd = new CursorData(context);
		return cd.getMusicInfo(bname);
	}
	
	
	/**
	 * 按名称查询音频数据
	 * 
	 * @param name
	 * @param context
	 * @return
	 */
	public static List<Map<String, Object>> getMusicInfos(String name,
			Context context) {
		CursorData cd = new CursorData(context);
		return cd.getMusicInfos(name);
	}
	
	
	/**
	 * 下载队列
	 * @return
	 */
	public static List<String> getDownloadSoundNameList(){
		// Returns a new list on each call, with the five names in a fixed order.
		List<String> list = new ArrayList<String>();
		list.add("金刚经");
		list.add("楞严经");
		list.add("佛说阿弥陀经");
		list.add("佛说无量寿经");
		list.add("佛说观无量寿佛经");
		return list;
	}
	
	//用于批量下载音频管理器:计算检测音频大小
	public static double lenth(String key){
		// Expected length per audio code, used as the progress divisor in CursorData.getMusicInfo.
		// The fifteen keys match those in size, and any other key returns 0.
		double length = 0;
		if (key.equals("fswlsj1")) {
			length = 48748341;
		}else if(key.equals("fswlsj2"))
		{
			length = 52228270;
		}
		else if(key.equals("fsgwlsj"))
		{
			length = 41633422;
		}
		else if(key.equals("amtj"))
		{
			length = 14898739;
		}
		else if(key.equals("jgj"))
		{
			length = 45448402;
		}else if (key.equals("lyj1")) {
			length = 8113159;
		}else if (key.equals("lyj2")) {
			length = 10632408;
		}else if (key.equals("lyj3")) {
			length = 11230194;
		}else if (key.equals("lyj4")) {
			length = 11746269;
		}
		else if (key.equals("lyj5")) {
			length = 9302566;
		}
		else if (key.equals("lyj6")) {
			length = 10240780;
		}
		else if (key.equals("lyj7")) {
			length = 11877508;
		}
		else if (key.equals("lyj8")) {
			length = 11118494;
		}
		else if (key.equals("lyj9")) {
			length = 15044803;
		}
		else if (key.equals("lyj10")) {
			length = 10991853;
		}
		return length;
		
	}
	
	
	//发送POST请求
	public static String sendPost(String url, String param) {
        // Declared outside the try so the finally block can close whichever streams were opened.
        PrintWriter out = null;
        BufferedReader in = null;
        String result = "";
        try {
            URL realUrl = new URL(url);
            //打开和url之间的连接
            URLConnection conn = realUrl.openConnection();
            //设置通用的请求属性
            conn.setRequestProperty("accept", "*/*");
            conn.setRequestProperty("connection", "Keep-Alive");
            conn.setRequestProperty("user-agent",
                    "Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");
            //发送POST请求必须设置如下两行
            conn.setDoInput(true);
            // setDoOutput(true) lets the connection send a body, and writing to its output stream
            // makes an HTTP request a POST.
            conn.setDoOutput(true);
            // 获取URLconnection对象对应的输出流
            out = new PrintWriter(conn.getOutputStream());
            // 发送请求参数
            out.print(param);
            //flush输出流的缓冲
            out.flush();
            //定义BufferedReader输入流来读取URL的响应
            in = new BufferedReader(new InputStreamReader(conn.getInputStream()));
            String line;
            // Each line is prefixed with \n, so a body of lines "a" and "b" returns "\na\nb".
            while ((line = in.readLine()) != null) {
                result += "\n" + line;
            }
        } catch (Exception e) {
            // A failure is only printed; the method still returns whatever was read before it, or
            // "" if nothing was.
            e.printStackTrace();
        }
        finally{
            // PrintWriter.close does not throw IOException, so this catch only applies to
            // in.close.
            try{
                if(out!=null){
                    out.close();
                }
                if(in!=null){
                    in.close();
                }
            }
            catch(IOException ex){
                ex.printStackTrace();
            }
        }
        System.out.println(url);
        System.out.println("result="+result);
        return result;
	}
	
	
	/**
	 * Display text for the same fifteen codes as lenth; any other key returns an empty string,
	 * which CursorData stores as the size.
	 */
	public static String  size(String key){
		//用于批量下载音频管理器:显示音频大小
		String sizetext = "";
		
		if (key.equals("fswlsj1")) {
			sizetext = "46.4MB";
		}
		else if(key.equals("fswlsj2"))
		{
			sizetext = "49.8MB";
		}
		else if(key.equals("fsgwlsj"))
		{
			sizetext = "39.7MB";
		}
		else if(key.equals("amtj"))
		{
			sizetext = "14.2MB";
		}
		else if(key.equals("jgj"))
		{
			sizetext = "43.3MB";
		}
		else if(key.equals("lyj1"))
		{
			sizetext = "7.73MB";
		}
		else if(key.equals("lyj2"))
		{
			sizetext = "10.1MB";
		}
		else if(key.equals("lyj3"))
		{
			sizetext = "10.7MB";
		}
		else if(key.equals("lyj4"))
		{
			
			sizetext = "11.1MB";
		}
		else if(key.equals("lyj5"))
		{
			
			sizetext = "8.86MB";
		}
		else if(key.equals("lyj6"))
		{
			
			sizetext = "9.76MB";
		}
		else if(key.equals("lyj7"))
		{
			
			sizetext = "11.3MB";
		}
		else if(key.equals("lyj8"))
		{
			sizetext = "10.5MB";
		}
		else if(key.equals("lyj9"))
		{
			
			sizetext = "14.3MB";
		}
		else if(key.equals("lyj10"))
		{
			
			sizetext = "10.4MB";
		}
		return sizetext;
		
	}
	
	
}
