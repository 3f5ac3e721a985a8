/*
 * Turns the jumps collected from the sensor into Session objects. Jumps go through addJump into
 * one static list shared by every instance, and they stay there until reset. getSessions reads
 * that list in order and groups consecutive jumps into sessions by their inferred start time. It
 * converts each jump to an Air and gives each session its maxima, its count of valid airs and its
 * duration. setNewSession builds each empty session carrying the user and device identity.
 */
package com.zalbevio.wooproject.models;

import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.utils.AirFilter;
import com.zalbevio.wooproject.utils.PreferenceHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.TimeZone;

public final class Sensor_session{
	private static final String TAG = "BLE43_sensor_session";

	
	/**
	 * Static, so jumps added through one instance are seen by every instance's getSessions.
	 * getSessions doesn't clear it; only reset does.
	 */
	private static List<Sensor_jump> _SENSOR_JUMPS = new ArrayList<Sensor_jump>();
	
	private static final int THRESHOLD_TIME_BETWEEN_SESSIONS_SECS = 120;

	/**
	 * Used only to turn a Date into epoch milliseconds through its calendar; format is called for
	 * that side effect and its text is discarded.
	 */
	private SimpleDateFormat DATEFORMATGMT;
	
	public Sensor_session() {

		DATEFORMATGMT = new SimpleDateFormat ("dd-MM-yy HH:mm:ss");
		DATEFORMATGMT.setTimeZone(TimeZone.getTimeZone("GMT"));
	}
	
	public void addJump( Sensor_jump sj){

		com.zalbevio.wooproject.utils.Log.d(TAG," ADDING JUMP : "+sj.TIMESTAMP );
		_SENSOR_JUMPS.add(sj);
	}
	public void reset(){

		_SENSOR_JUMPS.clear();
	
	}

	/**
	 * The time argument becomes the session's time field and, joined with the serial, its id in
	 * the form "time_serial". The counters and maxima start at zero, and getSessions sets them
	 * when it closes the session.
	 */
	private Session setNewSession(UserDB userDB,String wooFW,String wooSN,int fw_mode, long time){

		Date cal = new Date();
		DATEFORMATGMT.format(cal);
		// format loads the current instant into the formatter's calendar, so this is now in whole
		// seconds since the epoch.
		long now_sec = DATEFORMATGMT.getCalendar().getTimeInMillis()/1000;
		String userIdVal = userDB.getIdValue();
		IdValue userId = new IdValue( userIdVal);
		IdValue spotId = new IdValue();
		List<Air> airs = new ArrayList<Air>();
		List<Picture> user_pictures =  new ArrayList<Picture>();
		List<Picture> pictures =  new ArrayList<Picture>();
		String id = time+"_"+wooSN;
		IdValue id_value = new IdValue( id);
		String name = userDB.getName();
		String last_name = userDB.getLastname();
		int total_comments = 0;
		int total_likes = 0;
		float total_airtime = 0.0f;
		boolean liked = false;

		String game_type = PreferenceHelper.getCurrentGameType();

		com.zalbevio.wooproject.utils.Log.d(TAG," OOOOOOOOOOOOOOOOO>>>>> drafted: true GAME TYPE = "+game_type);

		boolean drafted = true;
		String best_trick = ""; float maxScore = 0.0f; float session_score = 0.0f; final int different_tricks = 0;
		final Float fPointZero = new Float(0.0f);
		Float spot_lat = fPointZero;
		Float spot_lng = fPointZero;
		String spot_cont = "";

		Session s = new Session( now_sec,  time,  "",  total_comments,  total_airtime,  total_airtime,  total_airtime,  userId,  spotId,  airs,
				total_comments,  total_likes,  user_pictures,  pictures,  id_value,
				name,  last_name,  wooFW,  wooSN,  "",  "",  "",  liked,total_airtime,
				total_airtime,  fw_mode,  drafted,  game_type,best_trick,  maxScore,  session_score,  different_tricks,
				spot_lat,  spot_lng,  spot_cont);
		
		return s;


	}
	/**
	 * Returns an empty list when no jumps are stored. Otherwise each jump joins the current
	 * session or opens a new one, and sessions come out in the order of their first jump.
	 */
	public List<Session> getSessions(UserDB userDB,String wooFW,String wooSN,int fw_mode)
	{
		
		List<Session> sessions = new ArrayList<Session>();
		List<Sensor_jump> sJumps = _SENSOR_JUMPS;
		
		int jumps_amount = sJumps.size();
		
		if ( jumps_amount < 1)
		{
			return sessions;
		}
		
		Session lastSession = null;
		
		long last_session_start = 0;
		long last_air = 0;
		float HighestAirRecorded = 0;
		float MaxAT = 0.0f;
		float MaxGF = 0.0f;
		int number_of_airs = 0;
		long duration = 0;
		
		for (int i = 0; i < jumps_amount; ++i)
		{
			Sensor_jump sJump = sJumps.get(i);
	
			// YEAR is stored as an offset from 2000; the calendar is built in the default time
			// zone.
			Date cal = new GregorianCalendar( sJump.YEAR+2000, sJump.MONTH, sJump.DAY, sJump.HOUR,sJump.MIN,sJump.SEC).getTime();

			DATEFORMATGMT.format( cal);
			long sampleDate = DATEFORMATGMT.getCalendar().getTimeInMillis();

			long sampleTime = sampleDate /1000 ;
			// The int cast applies before the division, so TIMESTAMP 12345 gives 123.
			int airTimestamp = (int) sJump.TIMESTAMP / 100;
			// start of the session this jump belongs to: jump date minus the jump's own timestamp
			long session_start = sampleTime - airTimestamp;
			
			// Compared with the previous jump's start, not the session's first, so small
			// differences can chain. Example: a jump at 10:00:30 with airTimestamp 30 starts at
			// 10:00:00. A jump at 10:01:01 with airTimestamp 60 starts at 10:00:01, a difference
			// of 1, so both stay in one session. The first jump is compared with 0.
			boolean new_session = (Math.abs(session_start - last_session_start) > 2 );
			 
			if ( airTimestamp < last_air ) { // timestamp went back: sensor was reset
				new_session = true;
			}
			
			if ( new_session ) {
				
					
					// Closes the previous session with the aggregates gathered over its jumps,
					// before they are zeroed for the new one.
					if ( lastSession != null) {
						lastSession.setHighestAir(HighestAirRecorded);
						lastSession.setMaxAirTime(MaxAT);
						lastSession.setMaxGforce(MaxGF);
						lastSession.setNumberOfAirs(number_of_airs);
						lastSession.setDuration(duration);
						com.zalbevio.wooproject.utils.Log.d(TAG," NEW SESSION ADDED: "+lastSession.get_airs().size()+" jumps DURATION: "+duration + " FW:  "+wooFW + " ID: "+wooSN);
						sessions.add(lastSession);
						HighestAirRecorded = MaxAT = MaxGF = number_of_airs = 0;
					} 
					
					// Whole days since the epoch, for the jump here and for the offset current
					// time below; both feed the range check.
					long day = sampleDate / (1000*60*60*24);
					Date cal_2 = new Date();
					DATEFORMATGMT.format( cal_2);
					long now = DATEFORMATGMT.getCalendar().getTimeInMillis();
					int storedSessions = sessions.size();
					// Each stored session adds one second, so sessions whose time is replaced
					// below in the same call get distinct times and therefore distinct ids. With
					// two sessions stored, for example, now moves 2000 ms ahead.
					int buffer_millis = 1000 * storedSessions;
					now += buffer_millis; // one second offset per session already stored
					long last_now = now / (1000*60*60*24);
					
					// a jump date in the future or more than a year old is replaced by the current time
					if  ( !((last_now-day) <= 365 && day <= last_now) ){
						sampleTime = now /1000;
					}
					
					
					lastSession = setNewSession(userDB,wooFW,wooSN,fw_mode,sampleTime);			

					duration = 0;
			}

			Air air = new Air();
			// The air keeps its time relative to the session start, not the absolute date.
			air.set_created(airTimestamp);
			air.setCrash_velocity((float)sJump.CRASH_VEL);
			air.setAirtime((float)sJump.AIR_TIME);
			air.setHeight((float)sJump.MAX_HEIGHT);
			air.setPop((float)sJump.POP_KE);
			air.setCrash_power((float)sJump.CRASH_GFORCE);
			air.setH_power((float)sJump.MAX_HOR_POWER);

			String filter_tag = jumpTag(sJump);
			air.setTag(filter_tag);
			air.setSom_category(sJump.SOM_CATEGORY);
			air.setTrick_result("");
			air.setLanding("");
			air.setScore(-1.0f);
			air.setPl_noise(sJump.PL_NOISE);

			// Both arrays are handed to the Air as they are, not copied here.
			air.setRotations(sJump.NUM_ROTS);
			air.setQhdata(sJump.QHData);

			lastSession.get_airs().add( air);
			com.zalbevio.wooproject.utils.Log.d(TAG," NEW JUMP time : "+air.get_created() );

			last_air = airTimestamp;
			// A drop in airTimestamp opens a new session, so within one session it never
			// decreases. duration therefore ends as the last jump's airTimestamp.
			duration = last_air;
			
			// Only airs tagged valid raise the maxima and the count; fake ones are still stored in
			// the session's air list.
			if (filter_tag.equals("valid")) {
				if ( air.getAirtime() > MaxAT ) MaxAT = air.getAirtime();
				if ( air.getCrash_power() > MaxGF ) MaxGF = air.getCrash_power();
				if ( air.getHeight() > HighestAirRecorded ) HighestAirRecorded = air.getHeight();
				number_of_airs++;
			}

			last_session_start = session_start;

		}

		//If current session exists, keep it
		if (lastSession != null) {

			// The loop adds a session only when the next one opens, so the last session is closed
			// here with its aggregates.
			lastSession.setHighestAir(HighestAirRecorded);
			lastSession.setMaxAirTime(MaxAT);
			lastSession.setMaxGforce(MaxGF);
			lastSession.setNumberOfAirs(number_of_airs);
			lastSession.setDuration(duration);
		
			com.zalbevio.wooproject.utils.Log.d(TAG," NEW SESSION ADDED: "+lastSession.get_airs().size()+" jumps DURATION: "+duration);
			sessions.add(lastSession);
		}
		
		return sessions;
	}

	private String jumpTag(Sensor_jump jump) {
		// Returns "fake" when AirFilter rejects the jump on crash g-force, height and air time,
		// otherwise "valid". getSessions matches the exact string "valid".
		if (AirFilter.applyInvalidKiteAirFilters(jump.CRASH_GFORCE, jump.MAX_HEIGHT, jump.AIR_TIME))
			return "fake";
		return "valid";
	}
}
