/*
 * Holds one jump record from the sensor: measured values, a date split into separate fields, and
 * raw QH bytes assembled from fixed 64-byte chunks. addQHData appends each chunk at QHDATA_LEN.
 * resetData zeroes the scalar values and that chunk counter so the record can be refilled. clone
 * produces a copy whose arrays are separate from this record's.
 */
package com.zalbevio.wooproject.models;

public class Sensor_jump {

	private static final String TAG = "BLE43_sensor_jump";

	/**
	 * QHData capacity, so three 64-byte chunks from addQHData fill it exactly.
	 */
	final static int QHSIZE = 192;
	final static int QHNORMALIZEDSIZE = 40;

	public long TIMESTAMP = 0;
	public double MAX_HEIGHT = 0.0;
	public double AIR_TIME = 0.0;
	public double HEIGHT_ERROR = 0.0;
	public double MAX_HOR_POWER = 0.0;
	public int NUM_ROTS[] = {0,0,0};
	public int SEC = 0;
	public int MIN = 0;
	public int HOUR = 0;
	public int DAY = 0;
	public int WEEK = 0;
	public int MONTH = 0;
	public int YEAR = 0;
	public double POP_KE = 0.0;
	public double CRASH_VEL = 0.0;
	public double CRASH_GFORCE = 0.0;
	public byte QHData[] = new byte[QHSIZE];
	public int QHDATA_LEN = 0;
	public int SOM_CATEGORY = 0;
	public int PL_NOISE = 0;
	
	@Override
	public Sensor_jump clone()
	{
		
		// NUM_ROTS and QHData are copied with array clone, so later writes to this record's arrays
		// don't reach the copy.
		Sensor_jump myclone = new Sensor_jump();
		
		myclone.TIMESTAMP = TIMESTAMP;
		myclone.MAX_HEIGHT = MAX_HEIGHT;
		myclone.AIR_TIME = AIR_TIME;
		myclone.HEIGHT_ERROR = HEIGHT_ERROR;
		myclone.MAX_HOR_POWER = MAX_HOR_POWER;
		myclone.NUM_ROTS =  NUM_ROTS.clone();
		myclone.SEC = SEC;
		myclone.MIN = MIN;
		myclone.HOUR = HOUR;
		myclone.DAY = DAY;
		myclone.WEEK = WEEK;
		myclone.MONTH = MONTH;
		myclone.YEAR = YEAR;
		myclone.POP_KE = POP_KE;
		myclone.CRASH_VEL = CRASH_VEL;
		myclone.CRASH_GFORCE = CRASH_GFORCE;
		myclone.SOM_CATEGORY = SOM_CATEGORY;
		myclone.PL_NOISE = PL_NOISE;
		myclone.PL_NOISE = PL_NOISE;
		myclone.QHData = QHData.clone();
				
		return myclone;
		
	}
	
	/**
	 * Copies 64 bytes, starting at offset 5 of the packet, into QHData at QHDATA_LEN. buffPartial
	 * therefore needs at least 69 bytes, and at most three calls fit before QHDATA_LEN is zeroed.
	 * A fourth call throws ArrayIndexOutOfBoundsException.
	 */
	public void addQHData( byte buffPartial[]){

		System.arraycopy( buffPartial, 5, QHData,QHDATA_LEN, 64 );
		QHDATA_LEN += 64;
	}
	public void resetQHData(){

		// Puts in a fresh zeroed array instead of clearing the old one, so anything still holding
		// the old array keeps its bytes.
		QHData = new byte[QHSIZE];
	}
	

	public void resetData(){
	
		TIMESTAMP = 0;
		MAX_HEIGHT = 0.0;
		AIR_TIME = 0.0;
		HEIGHT_ERROR = 0.0;
		MAX_HOR_POWER = 0.0;
		NUM_ROTS[0] = 0;	NUM_ROTS[1] = 0;	NUM_ROTS[2] = 0;
		SEC = 0;
		MIN = 0;
		HOUR = 0;
		DAY = 0;
		WEEK = 0;
		MONTH = 0;
		YEAR = 0;
		POP_KE = 0.0;
		CRASH_VEL = 0.0;
		CRASH_GFORCE = 0.0;

		QHDATA_LEN = 0;
	
	}
	public void print(){
	
	
		com.zalbevio.wooproject.utils.Log.d(TAG,">xxxxxxx>>> JUMP >>>> :");
		com.zalbevio.wooproject.utils.Log.d(TAG,">xxxxxxx>>> JUMP >>>> :");
		com.zalbevio.wooproject.utils.Log.d(TAG,">xxxxxxx>>> JUMP >>>> :");
		com.zalbevio.wooproject.utils.Log.d(TAG,">xxxxxxx>>> JUMP >>>> : T: "+this.TIMESTAMP + " - "+this.DAY+"/"+this.MONTH+"/"+this.YEAR+" "+this.HOUR+":"+this.MIN+":"+this.SEC+" ----- MAX H:"+this.MAX_HEIGHT+"// T: "+this.AIR_TIME);
		// Logs the array's capacity, not the filled length QHDATA_LEN.
		com.zalbevio.wooproject.utils.Log.d(TAG,"QHData:   len:"+QHData.length);
	}

}
