/*
 * Shows one volume of a book from the "sutras" table, chosen by the "titleName" intent extra and
 * by the volume names in juanzun, and lets the user page between volumes, switch the text between
 * the yuanwen and yiwen columns, and play, pause or download the volume's mp3. The sound button is
 * driven by soundState: "bofang" starts or resumes playback, "jingyin" pauses it, and "xiazai"
 * opens the download screen. When the local mp3 is not complete, startPoller runs a background
 * thread. Every 8 s it compares the file size with Datas.lenth for Datas.readingAdress and posts
 * 400 or 404 to mHandler, which updates soundState on the main thread. The polling flag and
 * Datas.readingAdress are the state shared with that thread.
 */
package cn.solritia.app;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class BCPR_Read_Activity extends Activity implements View.OnClickListener {

	private Button read_back;
	private Button read_sound;
	private Button read_article;
	private Button read_up;
	private Button read_down;
	private TextView read_text;
	private TextView title_text;
	/**
	 * Query helper used for every read of the sutras table on this screen.
	 */
	private CursorData data;  
	/**
	 * Book name from the intent; together with juanzun.get(index) it keys every query through
	 * volumeWhere and forms the title shown.
	 */
	private String titleName;
	/**
	 * Column shown in read_text, either "yuanwen" or "yiwen"; a volume change resets it to
	 * "yuanwen".
	 */
	private String contentFields;
	/**
	 * Position of the current volume in juanzun; read_up and read_down keep it within 0..size-1.
	 */
	private int index=0;
	/**
	 * Volume names (sname) for titleName, in query order; onCreate reads element 0, so the list
	 * needs at least one entry.
	 */
	private List<String> juanzun;
	private Intent dataIntent;
	private ScrollView scrollView;
	/**
	 * Replaced by a new instance on each volume change and after each completed playback.
	 */
	private MediaPlayer mp;
	private String path=null;
	/**
	 * Always one of "bofang", "jingyin" or "xiazai"; every path through onCreate assigns it before
	 * onClick can read it.
	 */
	private String soundState=null;
	private Handler mHandler;
	private RelativeLayout layout;
	/**
	 * Keeps the polling loop in startPoller() running; setting it false ends the loop after its
	 * current 8 s sleep.
	 */
	private boolean polling=true;
	/**
	 * Value of the adress column for the current volume; it is both the mp3 base name and the key
	 * passed to Datas.lenth.
	 */
	private String adress;
	/**
	 * Playback offset in ms saved on pause; 0 makes the next "bofang" click start the file through
	 * player(path), any other value makes it seek there and resume.
	 */
	private int position=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//禁止休眠
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
				             WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);  
		setContentView(R.layout.bcpr_read_scriptures);
		
		//按钮
		read_back=(Button)this.findViewById(R.id.read_back);
		read_sound=(Button)this.findViewById(R.id.read_sound);
		read_article=(Button)this.findViewById(R.id.read_article);
		read_up=(Button)this.findViewById(R.id.read_up);
		read_down=(Button)this.findViewById(R.id.read_down);
		//文本框
		title_text=(TextView)this.findViewById(R.id.title_text);
		read_text=(TextView)this.findViewById(R.id.read_text);
		scrollView=(ScrollView)this.findViewById(R.id.scrollview);
		layout=(RelativeLayout)findViewById(R.id.relative);
		//点击按钮监听
		read_back.setOnClickListener(this);
		read_sound.setOnClickListener(this);
		read_article.setOnClickListener(this);
		read_up.setOnClickListener(this);
		read_down.setOnClickListener(this);
		
		juanzun=new ArrayList<String>();
		dataIntent=this.getIntent();
		// Requires the launching intent to carry extras with "titleName"; otherwise getExtras()
		// returns null here.
		titleName=dataIntent.getExtras().getString("titleName");
		data=new CursorData(this);
		//文本内容
		contentFields="yuanwen";
		// sqlEscapeString wraps the value in quotes and doubles inner quotes, so a title
		// containing ' still forms a valid SQL literal.
		juanzun=data.getListData("sname", "sutras", "bname="+DatabaseUtils.sqlEscapeString(titleName));
		//获取文字内容
		String content=data.getData(contentFields, "sutras", volumeWhere());
		//获取音频的路径
		adress=data.getData("adress","sutras", volumeWhere());
		// The polling thread reads Datas.readingAdress, not adress, so this must be updated whenever
		// the volume changes.
		Datas.readingAdress=adress;
		read_text.setText(content);
		title_text.setText(titleName+juanzun.get(index));
		
		// Runs on the main thread. what 1 shows the intro popup, 400 marks the download complete,
		// and 404 marks it incomplete. It exists before the poller below starts.
		mHandler = new Handler(){
			public void handleMessage(Message msg){
				super.handleMessage(msg);
				if(msg.what==1){
					CursorData cursorData=new CursorData(BCPR_Read_Activity.this);
					String content=cursorData.getData("info", "sutras",
							volumeWhere());
					OpenWindow.openwindow(BCPR_Read_Activity.this,layout,content,"简介");
				}else if(msg.what==400){
					soundState="bofang";
					read_sound.setBackgroundResource(R.drawable.bofang);
				}else if(msg.what==404){
					soundState="xiazai";
					read_sound.setBackgroundResource(R.drawable.xiazaiyinpin);
				}
			}
		};
		
		mp=new MediaPlayer();
		path=SDcardUtil.getReadSDcardFile(SDcardUtil.FOLDER, adress+".mp3");
		System.out.println(path);
		boolean isExists=SDcardUtil.isExistsSDPath(path);
		System.out.println(isExists);
		// Progress is local size over expected length, truncated to a whole percent: 3,000,000 of
		// 6,000,000 bytes gives "50%", and 5,990,000 gives 99.8, which becomes "99%". Only an
		// exact "100%" counts as complete.
		if(isExists){
			double lenth = Datas.lenth(Datas.readingAdress);
			double size = SDcardUtil.getSdFileSize(Datas.readingAdress+".mp3");
			String strSize=String.valueOf((int)((size/lenth)*100))+"%";
			System.out.println("线程："+adress+",,,"+strSize);
			if(strSize.equals("100%")){
				soundState="bofang";
				read_sound.setBackgroundResource(R.drawable.bofang);
				polling=false;
			}else{
				// A partial file starts the poller, which later sets soundState through messages 400
				// and 404.
				startPoller();
				soundState="xiazai";
				read_sound.setBackgroundResource(R.drawable.xiazaiyinpin);
			}
		}else{
			soundState="xiazai";
			read_sound.setBackgroundResource(R.drawable.xiazaiyinpin);
		}
		
		System.out.println(titleName+juanzun.get(index));
		// Only the first volume of these five titles gets an intro popup. Each Datas flag is
		// cleared as the popup is queued, so it appears only while its flag was still true.
		if((titleName+juanzun.get(index)).equals("佛说无量寿经卷一")){
			if(Datas.showWuliangshouIntro){	
				// The runnable runs on the main thread. It sleeps 100 ms there, then queues
				// message 1, which handleMessage turns into the "info" popup on layout.
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(100);
							Message msg=new Message();
							msg.what=1;
							Datas.showWuliangshouIntro=false;
							System.out.println("1...false");
							mHandler.sendMessage(msg);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}else if((titleName+juanzun.get(index)).equals("佛说观无量寿佛经卷一")){
			if(Datas.showGuanWuliangshouIntro){
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(100);
							Message msg=new Message();
							msg.what=1;
							Datas.showGuanWuliangshouIntro=false;
							mHandler.sendMessage(msg);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}else if((titleName+juanzun.get(index)).equals("佛说阿弥陀经卷一")){
			if(Datas.showAmituoIntro){
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(100);
							Message msg=new Message();
							msg.what=1;
							Datas.showAmituoIntro=false;
							mHandler.sendMessage(msg);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}else if((titleName+juanzun.get(index)).equals("楞严经卷一")){
			if(Datas.showLengyanIntro){
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(100);
							Message msg=new Message();
							msg.what=1;
							Datas.showLengyanIntro=false;
							mHandler.sendMessage(msg);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}else if((titleName+juanzun.get(index)).equals("金刚经卷一")){
			if(Datas.showJingangIntro){
				mHandler.post(new Runnable() {
					@Override
					public void run() {
						try {
							Thread.sleep(100);
							Message msg=new Message();
							msg.what=1;
							Datas.showJingangIntro=false;
							mHandler.sendMessage(msg);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				});
			}
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Volume keys fall through to super so they still change the volume. Any other key stops
		// playback, ends polling and closes the screen.
		if(keyCode!=KeyEvent.KEYCODE_VOLUME_DOWN&&keyCode!=KeyEvent.KEYCODE_VOLUME_UP){
			if(mp!=null){
				mp.stop();
			}
			polling=false;
			this.finish();
		}
		return super.onKeyDown(keyCode, event);
	}
    
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The poller only sees this after its current 8 s sleep, so one more 400 or 404 message
		// may still arrive.
		polling=false;
		mp.release();
	}
	
	@Override
	protected void onPause() {
		// Saving the offset lets a later "bofang" click resume from it through the seekTo branch.
		if(mp.isPlaying()){
			position=mp.getCurrentPosition();
			mp.pause();
		}
		super.onPause();
	}	

	@Override
	protected void onResume() {
		mp.start();
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		//==============================  返回   ==============================
		case R.id.read_back:
			if(mp!=null){
				mp.stop();
			}
			polling=false;
			this.finish();
			break;
		//==============================  声音   ==============================
		case R.id.read_sound:
			//播放SD卡音频
			System.out.println("soundState="+soundState);
			// "bofang" becomes "jingyin" and playback starts; "jingyin" becomes "bofang" and the
			// offset is saved; "xiazai" launches BCPR_DownloadActivity with the title as
			// "soundName" and sets Datas.page to "read".
			if(soundState.equals("bofang")){	
				soundState="jingyin";
				read_sound.setBackgroundResource(R.drawable.zanting);
				// 从头开始播放
				if (position==0) {
					player(path);
				}else{	
					System.out.println("1");
					// 继续播放(即从指定的位置播放)
					if (mp!=null) {
						System.out.println("mp!=null,position="+position);
						mp.seekTo(position);
						// Cleared after the seek so the saved offset is used only once; the next
						// pause stores a fresh one.
						position=0;
						mp.start();
						System.out.println("mp.seekTo(position)");
					}
				}
				
			}else if(soundState.equals("xiazai")){	
				Intent intent = new Intent();
				intent.setClass(this, BCPR_DownloadActivity.class);
				intent.putExtra("soundName", titleName);
				Datas.page="read";
				startActivity(intent);
			}else if(soundState.equals("jingyin")){
				if(mp!=null){
					position=mp.getCurrentPosition();
					mp.pause();
				}
				soundState="bofang";
				read_sound.setBackgroundResource(R.drawable.bofang);
			}
			break;
		//==============================  上一卷   ==============================
		case R.id.read_up:
			// Moving back needs more than one volume and index of at least 1; every other case
			// shows a toast.
			if(juanzun.size()>1){
				if(index>=1){
					index--;
					scrollView.scrollTo(0, 0);
					contentFields="yuanwen";
					read_text.setText(data.getData("yuanwen", "sutras",
							volumeWhere()));	
					title_text.setText(titleName+juanzun.get(index));
					read_article.setBackgroundResource(R.drawable.yiwen);
					//释放
					mp.stop();
					mp.release();
					//从新实例化播放器及获取音频
					mp=new MediaPlayer();					
					position=0;
					// The poller reads Datas.readingAdress on every pass, so updating it here
					// points a running or new poller at the new volume's file.
					adress=data.getData("adress","sutras", volumeWhere());
					Datas.readingAdress=adress;
					path=SDcardUtil.getReadSDcardFile(SDcardUtil.FOLDER, adress+".mp3");
					System.out.println(path);
					boolean isExists=SDcardUtil.isExistsSDPath(path);
					System.out.println(isExists);
					// In this branch soundState is left as it was; the poller's 400 or 404 message
					// sets it.
					if(isExists){
						polling=true;
						Datas.readingAdress=adress;
						// Thread.interrupted() tests and clears the main thread's interrupt flag;
						// the poller starts only when that flag was not set.
						if(!Thread.interrupted()){
							System.out.println("Thread.false");
							startPoller();
						}
					}else{
						soundState="xiazai";
						read_sound.setBackgroundResource(R.drawable.xiazaiyinpin);
					}
				}else{
					prompting("已经是首卷");
				}
			}else{
				prompting("已经是首卷");
			}

			break;
		//==============================  下一卷   ==============================
		case R.id.read_down:
			if(juanzun.size()>1){
				// Moving forward requires that a later volume exists, that is, index below size-1.
				if(index<juanzun.size()-1){
					index++;
					scrollView.scrollTo(0, 0);
					contentFields="yuanwen";
					read_text.setText(data.getData("yuanwen", "sutras",
							volumeWhere()));	
					title_text.setText(titleName+juanzun.get(index));
					read_article.setBackgroundResource(R.drawable.yiwen);
					//释放
					mp.stop();
					mp.release();
					//从新实例化播放器及获取音频
					mp=new MediaPlayer();				
					position=0;
					// Same audio reset as in read_up: a new adress, Datas.readingAdress and path,
					// then either a poller or the "xiazai" state.
					adress=data.getData("adress","sutras", volumeWhere());
					Datas.readingAdress=adress;
					path=SDcardUtil.getReadSDcardFile(SDcardUtil.FOLDER, adress+".mp3");
					System.out.println(path);
					boolean isExists=SDcardUtil.isExistsSDPath(path);
					System.out.println(isExists);
					if(isExists){
						Datas.readingAdress=adress;
						polling=true;
						if(!Thread.interrupted()){
							startPoller();
						}
					}else{
						soundState="xiazai";
						read_sound.setBackgroundResource(R.drawable.xiazaiyinpin);
					}
				}else{
					prompting("已经是最后卷");
				}
			}else{
				prompting("已经是最后卷");
			}
			
			break;
		//==============================  译文,原文  ==============================
		case R.id.read_article:
			// Only the column and the button background change; the volume, the audio and
			// soundState stay as they are.
			if(contentFields.equals("yuanwen")){
				contentFields="yiwen";
				read_article.setBackgroundResource(R.drawable.yaunwen);
			}else{
				contentFields="yuanwen";
				read_article.setBackgroundResource(R.drawable.yiwen);
			}
			scrollView.scrollTo(0, 0);
			read_text.setText(data.getData(contentFields, "sutras",
					volumeWhere()));	
			break;	
		default:
			break;
		}
	}
	
	
	
	/**
	 * 音频播放    
	 * @param path
	 */
	private void player( String path){
		try {
			mp.setDataSource(path);
			mp.prepare();
			mp.start();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// The listener's parameter shadows the field: the finished player is released, and the
		// field then receives a new player with no source.
		mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
				// a fresh player for the screen's later calls and the next play
				BCPR_Read_Activity.this.mp=new MediaPlayer();
			}
		});
	}
	
	/**
	 *  弹出Toast
	 * @param message
	 */
	private void prompting(String message){
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * 当前经卷的查询条件
	 */
	private String volumeWhere(){
		// For titleName X and volume Y this yields bname='X' and sname='Y', with any inner quotes
		// doubled.
		return "bname="+DatabaseUtils.sqlEscapeString(titleName)
				+" and sname="+DatabaseUtils.sqlEscapeString(juanzun.get(index));
	}

	/**
	 * 启动线程，每8秒检查音频下载进度
	 */
	private void startPoller(){
		// Each pass reads Datas.readingAdress, sends 400 when the file is at "100%" (which also
		// sets polling false) or 404 otherwise, then sleeps 8 s before the loop condition is
		// checked again.
		new Thread(){
			public void run(){
				double lenth;
				double size;
				String strSize;
				try {
					while(polling){
						lenth = Datas.lenth(Datas.readingAdress);
						size = SDcardUtil.getSdFileSize(Datas.readingAdress+".mp3");
						// With size 4,500,000 and lenth 6,000,000 this gives 75, so "75%" is not
						// complete and message 404 is sent.
						strSize=String.valueOf((int)((size/lenth)*100))+"%";
						System.out.println("线程："+adress+",,,"+strSize+","+size+",lenth="+lenth );
						if(strSize.equals("100%")){
							System.out.println("线程"+strSize);
							Message msg=new Message();				
							msg.what=400;
							mHandler.sendMessage(msg);		
							polling=false;
							// This only clears the interrupt flag; the loop stops because polling is
							// now false.
							Thread.interrupted();
						}else{
							Message msg=new Message();				
							msg.what=404;					
							mHandler.sendMessage(msg);

						}
						sleep(8000);		
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			};
		}.start();
	}
	
	
}
