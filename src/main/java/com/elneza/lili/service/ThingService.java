package com.elneza.lili.service;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Nullable;

import cn.norvotro.utils.L;
import cn.norvotro.utils.StringUtils;

import com.elneza.lili.ao.ITodo;
import com.elneza.lili.ao.impl.ITodoImpl;
import com.elneza.lili.common.Constants;
import com.elneza.lili.entity.ThingAddData;
import com.elneza.lili.entity.ThingData;
import com.elneza.lili.entity.ThingPullData;
import com.elneza.lili.util.AppTools;
import com.elneza.lili.util.ThingDbTools;
import com.elneza.lili.view.IViewInterface;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;

import org.simple.eventbus.EventBus;

/**
 * 待办同步Service
 * 
 */
public class ThingService extends Service implements IViewInterface{

	public static final String TAG = "ThingService";
	private MyBroadcast broadcast;
	/**
	 * Filled by onCreate and by the receiver, emptied one item per request by syncThing.
	 */
	private Queue<ThingData> things = new LinkedList<ThingData>();
	/**
	 * The item whose request is pending; every callback flag other than 0 acts on it.
	 */
	private ThingData curThingData;
	private boolean syncing; // a request is pending; its answer goes on with the queue
	/**
	 * Gets this service as its view, so request results arrive in updateView and getDataFail with
	 * the flag passed in.
	 */
	private ITodo impl;
	
	@Nullable
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		broadcast = new MyBroadcast();
		IntentFilter filter = new IntentFilter();
		filter.addAction(Constants.ACTION_SYNC_THINGS);
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) // only this app sends it
			registerReceiver(broadcast, filter, Context.RECEIVER_NOT_EXPORTED);
		else
			registerReceiver(broadcast, filter);

		impl = new ITodoImpl(getApplicationContext(), this);
		
		// Rows still waiting to sync are queued before the first run.
		List<ThingData> thingDatas = ThingDbTools.queryNotSyncThings(getApplicationContext());
		for (int i = 0; i < thingDatas.size(); i++) {
			things.offer(thingDatas.get(i));
		}
		
		// 待办同步
		syncThing();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		return super.onStartCommand(intent, flags, startId);
	}

	// 待办同步
	private void syncThing(){
		L.d(TAG, "syncThing()");
		// Off Wi-Fi the chain stops with syncing false, so the next broadcast starts it again.
		syncing = isWifi(getApplicationContext());
		if(!syncing){
			L.d(TAG, "is not wifi");
		}else{
			curThingData = things.poll();
			if(curThingData == null){
				// With nothing left to push, changes are pulled from the saved max time, or from
				// "0" when none is saved yet.
				impl.pull(0, "todo", StringUtils.isEmpty(AppTools.getSP(this, Constants.THING_PULL_MAXTIME)) ? "0" : AppTools.getSP(this, Constants.THING_PULL_MAXTIME));
			}else{
				L.d(TAG, curThingData.toString());
				if(Constants.THING_SYNC_ADD.equals(curThingData.getSyncStatus())){
					// Flags 1, 2 and 3 tell updateView which branch handles the answer.
					impl.add(1, curThingData);
				}else if(Constants.THING_SYNC_MODIFY.equals(curThingData.getSyncStatus())){
					impl.modify(2, curThingData);
				}else if(Constants.THING_SYNC_DEL.equals(curThingData.getSyncStatus())){
					impl.del(3, curThingData);
				}
			}
		}
		
	}
	
	@Override
	public void getDataFail(int flag, String msg) {
		if(flag == 0){ // pull failure
			L.d(TAG, "pull failed");
			syncing = false;
		}else{
			// The failed item is marked unsynced and not put back in the queue; the loop goes on
			// with the next one.
			curThingData.setIsSync(0);
			if(!Constants.THING_SYNC_DEL.equals(curThingData.getSyncStatus())) // a failed delete stays deleted
				ThingDbTools.updateThing(this, curThingData);
			syncThing();
		}
	}

	@Override
	public void updateView(int flag, Object object) {
		if(flag == 0){ // pull success
			setPullData((ThingPullData) object);
		}else if(flag == 1){	// add
			curThingData.setIsSync(1);
			ThingAddData thingAddData = (ThingAddData)object;
			// The add answer carries the server id, which is stored on the local row.
			curThingData.setId(thingAddData.getData().getId());
			if(Constants.THING_SYNC_DEL.equals(curThingData.getSyncStatus())){
				ThingDbTools.delThing(this, curThingData);
			}else{
				L.d(TAG, "update--->" + curThingData.toString());	
				ThingDbTools.updateThing(this, curThingData);
			}
			syncThing();
			
		}else{	// modify or delete
			curThingData.setIsSync(1);
			if(Constants.THING_SYNC_DEL.equals(curThingData.getSyncStatus())){
				ThingDbTools.delThing(this, curThingData);
			}else{
				ThingDbTools.updateThing(this, curThingData);
			}
			syncThing();
		}
	}

	private void setPullData(ThingPullData pull){
		// A non-empty page is written, its last entry's time saved, then syncThing runs again;
		// with an empty queue that pulls again, so paging goes on until a pull comes back empty.
		if(pull.getData().size() > 0){
			for (int i = 0; i < pull.getData().size(); i++) {
				pull.getData().get(i).getData().setIsSync(1);
				if("delete".equals(pull.getData().get(i).getOperate())){
					ThingDbTools.delThing(this, pull.getData().get(i).getData().getId());
				}else{
					ThingData local = ThingDbTools.queryTodo(pull.getData().get(i).getData().getId());
					if(local != null){ // the server's row is matched to the local one by its id
						pull.getData().get(i).getData().setAid(local.getAid());
						pull.getData().get(i).getData().setUserId(local.getUserId());
						ThingDbTools.updateThing(this, pull.getData().get(i).getData());
					}else
						ThingDbTools.saveThing(this, pull.getData().get(i).getData());
				}

			}
			// E.g. three entries whose last time is T: the next pull asks for changes from T.
			AppTools.setSP(this, Constants.THING_PULL_MAXTIME, pull.getData().get(pull.getData().size()-1).getTime());
			syncThing();
		}else if(!things.isEmpty()){ // things that came while the pull was pending
			syncThing();
		}else{
			// Empty pull and empty queue end the run: syncing is cleared so a broadcast can start
			// a new one, and screens are told to refresh.
			syncing = false;
			EventBus.getDefault().post("", "refeshThing");
			EventBus.getDefault().post("", "refesh_today_todo");
		}
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(broadcast);
		super.onDestroy();
	}

	/**
	 * Only a Wi-Fi active network counts; no active network gives false.
	 */
	private static boolean isWifi(Context mContext) {  
		ConnectivityManager connectivityManager = (ConnectivityManager) mContext  
		.getSystemService(Context.CONNECTIVITY_SERVICE);  
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();  
		if (activeNetInfo != null  
				&& activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {  
			return true;  
		}  
		return false;  
	}	
	
	
	/**
	 * Adds broadcast items to the queue and starts syncing only when idle; otherwise the running
	 * chain picks them up.
	 */
	class MyBroadcast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			// Reads the list under the "syncThings" extra as an ArrayList.
			ArrayList<ThingData> thingDatas = (ArrayList<ThingData>) intent.getSerializableExtra("syncThings");
			L.d(TAG, "thingDatas---->" + thingDatas.size());
			for (int i = 0; i < thingDatas.size(); i++) {
				things.offer(thingDatas.get(i));
			}
			if(!syncing)
				syncThing();
		}
		
	}
	
}
