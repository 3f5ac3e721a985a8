/*
 * Describes one session as exchanged through Gson, where each SerializedName annotation gives the
 * JSON key, so renaming a Java field leaves its key unchanged. A session is built in one of three
 * ways: from sensor jumps through the long constructor, from a device SDK session through
 * convertFromSdkSession, or empty through the no-arg constructor. After that it is read and
 * changed through plain getters and setters. Its air list, pictures and identity values are held
 * by reference. A few helpers derive an image URL, a full name and whether any air has a positive
 * run value.
 */
package com.zalbevio.wooproject.models;

import com.google.gson.annotations.SerializedName;
import com.zalbevio.wooproject.dao.UserDB;
import com.zalbevio.wooproject.devicesdk.model.SdkAir;
import com.zalbevio.wooproject.devicesdk.model.SdkSession;
import com.zalbevio.wooproject.models.achievements.Achievements;

import java.util.List;
import java.util.Vector;

public class Session extends BasicModel{

	/**
	 * Sensor_session sets created to the moment the object is built and time to the session start,
	 * both in seconds; time also forms the id.
	 */
	private long created;
	private long time;
	private String name;
	private int numberOfAirs;
	private float maxAirTime;
	@SerializedName("maxCrashPower")
	private float maxGforce;
	private float highestAir;
	@SerializedName("_user")
	private IdValue userIdValue;
	@SerializedName("_spot")
	private IdValue spotIdValue;
	/**
	 * Has no SerializedName, so Gson uses the name _airs. Sensor_session appends airs to this list
	 * through get_airs, so a list passed to a constructor must be mutable.
	 */
	private List<Air> _airs;
	@SerializedName("totalcomments")
	private int totalComments;
	@SerializedName("totallikes")
	private int totalLikes;
	@SerializedName("user_pictures")
	private List<Picture> userPictures;
	@SerializedName("_pictures")
	private List<Picture> pictures;
	@SerializedName("_id")
	private IdValue idValue;
	@SerializedName("user_name")
	private String userName;
	@SerializedName("user_lastname")
	private String userLastname;
	@SerializedName("woo_fwv")
	private String wooFirmVersion;
	@SerializedName("woo_id")
	private String wooId;
	@SerializedName("spot_name")
	private String spotName;
	@SerializedName("spot_country")
	private String spotCountry;
	@SerializedName("continent_name")
	private String continentName;
	private boolean liked;
	private float totalAirTime;
	private float totalHeight;
	private long duration; //real duration of a session
	/**
	 * Boxed and starts false. The first long constructor overwrites it and convertFromSdkSession
	 * sets it to true.
	 */
	private Boolean drafted = false;// draft or session in progress


	@SerializedName("fw_mode")
	private int fw_mode;


	private String game_type;
	private String best_trick;
	/**
	 * Boxed like session_score and the spot coordinates, so it is null on a session built with the
	 * no-arg constructor until set. The long constructors box their float arguments.
	 */
	private Float maxScore;
	private Float session_score;
	private int different_tricks;
	private Float spot_lat;
	private Float spot_lng;
	private String spot_continent;

	@SerializedName("maxAirtimeScore")
	private float maxPop;
	@SerializedName("personnal_record")
	private boolean personalRecord;
	@SerializedName("achievements")
	private Achievements achievements;

	/**
	 * Leaves every field at its default, for cases where everything is filled later, such as by
	 * Gson or convertFromSdkSession.
	 */
	public Session()
	{
		
	}

	/**
	 * Stores each argument unchanged; lists and IdValues are kept by reference, so later changes
	 * by the caller show up in the session. Mind the order: totalAirTime comes before totalheight,
	 * and drafted comes before game_type.
	 */
	public Session(long created, long time, String name, int numberOfAirs, float maxAirTime, float maxGforce, float highestAir, IdValue user, IdValue spot, List<Air> _airs,
				   int totalComments, int totalLikes, List<Picture> userPictures, List<Picture> pictures, IdValue id_value, String user_name, String user_lastname, String woo_fwv,
				   String woo_id, String spot_name, String spot_country, String continent_name, boolean like, float totalAirTime, float totalheight,int fw_mode, boolean drafted,
				   String game_type, String best_trick, float maxScore, float session_score, int different_tricks,Float spot_lat,Float spot_lng,String spot_continent){


		this.created = created;
		this.time = time;
		this.name = name;
		this.numberOfAirs = numberOfAirs;
		this.maxAirTime = maxAirTime;
		this.maxGforce = maxGforce;
		this.highestAir = highestAir;
		this.userIdValue = user;
		this.spotIdValue = spot;
		this._airs = _airs;
		this.totalComments = totalComments;
		this.totalLikes = totalLikes;
		this.userPictures = userPictures;
		this.pictures = pictures;
		this.idValue = id_value;
		this.userName = user_name;
		this.userLastname = user_lastname;
		this.wooFirmVersion = woo_fwv;
		this.wooId = woo_id;
		this.spotName = spot_name;
		this.spotCountry = spot_country;
		this.continentName = continent_name;
		this.liked = like;
		this.totalAirTime = totalAirTime;
		this.drafted = drafted;
		this.totalHeight = totalheight;
		this.fw_mode = fw_mode;

		this.game_type = game_type;
		this.best_trick = best_trick;
		this.maxScore = maxScore;
		this.session_score = session_score;
		this.different_tricks = different_tricks;
		this.spot_lat = spot_lat;
		this.spot_lng = spot_lng;
		this.spot_continent = spot_continent;
	}

	/**
	 * Same as the constructor above, with drafted fixed to false.
	 */
	public Session(long created, long time, String name, int numberOfAirs, float maxAirTime, float maxGforce, float highestAir, IdValue user, IdValue spot, List<Air> _airs,
				   int totalComments, int totalLikes, List<Picture> userPictures, List<Picture> pictures, IdValue id_value, String user_name, String user_lastname, String woo_fwv,
				   String woo_id, String spot_name, String spot_country, String continent_name, boolean like, float totalAirTime, float totalheight,int fw_mode,
				   String game_type, String best_trick, float maxScore, float session_score, int different_tricks,Float spot_lat,Float spot_lng,String spot_continent){

		this(created,  time,  name,  numberOfAirs,  maxAirTime,  maxGforce,  highestAir,  user,  spot,  _airs,
				totalComments,  totalLikes,  userPictures,  pictures,  id_value,  user_name,  user_lastname,  woo_fwv,
				woo_id,  spot_name,  spot_country,  continent_name, like, totalAirTime,totalheight,fw_mode,false,game_type,best_trick, maxScore,session_score,different_tricks,spot_lat,spot_lng,spot_continent);
	}

/////////////////////////////////DRAFTS/////////////////////////////

	public void convertFromSdkSession(SdkSession s,UserDB userDB,String wooFW,String wooSN, String currentGameType,int fw_mode){
		// Overwrites the aggregates with the SDK session's own values. Fields that this method
		// doesn't set, such as name, spot name and likes, keep what they had.
		this.created = s.getCreated();
		this.time = s.getTime();
		this.numberOfAirs = s.getNumberOfAirs();
		this.maxAirTime = s.getMaxAirTime();
		this.maxGforce = s.getMaxGForce();
		this.highestAir = s.getHighestAir();
		this.duration = s.getDuration();

		List<SdkAir>  sdk_airs = s.getSdkAirs();
		// Each SdkAir becomes a new Air in the same order, in a Vector sized to the count.
		_airs = new Vector<>(sdk_airs.size());
		for  ( SdkAir sdk_air : sdk_airs ) {
			Air air = new Air();
			air.convertFromSdkAir(sdk_air);
			_airs.add(air);
		}
		userPictures = new Vector<>(0);
		pictures = new Vector<>(0);
		drafted = true;

		this.userName=userDB.getName();
		this.userLastname=userDB.getLastname();
		this.wooFirmVersion = wooFW;
		this.wooId = wooSN;
		this.fw_mode = fw_mode;
		String userIdVal = userDB.getIdValue();
		this.userIdValue = new IdValue( userIdVal);
		this.spotIdValue = new IdValue();
		// Uses the time just copied from the SDK session, giving the same "time_serial" id form
		// that Sensor_session builds.
		String id = time+"_"+wooSN;
		this.idValue = new IdValue(  id);

		this.game_type  = currentGameType;

		final Float fLatLngDefault = 0f;
		this.spot_lat = fLatLngDefault;
		this.spot_lng = fLatLngDefault;

		this.maxScore = 0f;
		this.maxScore = 0f;
	}

	/*************** getters and setters*********************/

	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getNumberOfAirs() {
		return numberOfAirs;
	}


	/**
	 * Sensor_session sets this to the number of airs tagged valid, which can be lower than
	 * get_airs().size().
	 */
	public void setNumberOfAirs(int numberOfAirs) {
		this.numberOfAirs = numberOfAirs;
	}

	public float getMaxAirTime() {
		return maxAirTime;
	}

	/**
	 * Sensor_session sets this to the longest air time among valid airs.
	 */
	public void setMaxAirTime(float maxAirTime) {
		this.maxAirTime = maxAirTime;
	}

	public float getMaxGforce() {
		return maxGforce;
	}

	public void setMaxGforce(float maxGforce) {
		this.maxGforce = maxGforce;
	}

	public float getHighestAir() {
		return highestAir;
	}

	/**
	 * Sensor_session sets this to the greatest height among valid airs.
	 */
	public void setHighestAir(float highestAir) {
		this.highestAir = highestAir;
	}

	public IdValue getUser() {
		// Returns userIdValue, whose JSON key is _user.
		return userIdValue;
	}

	public void setUser(IdValue user) {
		this.userIdValue = user;
	}

	public IdValue getSpotIdValue() {
		return spotIdValue;
	}

	public void setSpotIdValue(IdValue spotId) {
		this.spotIdValue = spotId;
	}

	public List<Air> get_airs() {
		// Returns the live list, not a copy; Sensor_session adds airs through it.
		return _airs;
	}

	public void set_airs(List<Air> _airs) {
		this._airs = _airs;
	}

	public int getTotalComments() {
		return totalComments;
	}

	public void setTotalComments(int totalComments) {
		this.totalComments = totalComments;
	}

	public int getTotalLikes() {
		return totalLikes;
	}

	public void setTotalLikes(int totalLikes) {
		this.totalLikes = totalLikes;
	}

	public IdValue getIdValue() {
		return idValue;
	}

	public void setIdValue(IdValue idValue) {
		this.idValue = idValue;
	}

	public String getUserName() {
		return userName;
	}

	public void setUser_name(String userName) {
		// Writes userName, whose JSON key is user_name.
		this.userName = userName;
	}

	public String getUserLastname() {
		return userLastname;
	}

	public void setUserLastname(String userLastname) {
		this.userLastname = userLastname;
	}

	public String getCompleteName() {
		// Plain string joining, so a null part appears as "null".
		return userName + " " + userLastname;
	}

	public List<Picture> getPictures() {
		return pictures;
	}

	public void set_pictures(List<Picture> pictures) {
		this.pictures = pictures;
	}

	public List<Picture> getUserPictures() {
		return userPictures;
	}

	public void setUserPictures(List<Picture> pictures) {
		this.userPictures = pictures;
	}

	public String getTotalCommentsAsString() {
		// For example, 3 becomes "3".
		return String.valueOf(totalComments);
	}

	public String getTotalLikesAsString() {
		return String.valueOf(totalLikes);
	}

	public String getWooFirmVersion() {
		return wooFirmVersion;
	}

	public void setWooFirmVersion(String wooFirmVersion) {
		this.wooFirmVersion = wooFirmVersion;
	}

	public String getWooId() {
		return wooId;
	}

	public void setWooId(String wooId) {
		this.wooId = wooId;
	}

	public String getSpotName() {
		return spotName;
	}

	public void setSpotName(String spotName) {
		this.spotName = spotName;
	}

	public String getSpotCountry() {
		return spotCountry;
	}

	public void setSpotCountry(String spotCountry) {
		this.spotCountry = spotCountry;
	}

	public String getContinentName() {
		return continentName;
	}

	public void setContinentName(String continentName) {
		this.continentName = continentName;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public boolean isLiked() {
		return liked;
	}

	public void setLiked(boolean liked) {
		this.liked = liked;
	}
	public boolean isDrafted(){
		// Unboxes drafted.
		return drafted;
	}
	public void setDrafted(boolean set){
		drafted=set ;
	}

	public String getUserImageUrl(String type)
	{
		// Returns the URL of the first user picture whose type equals type, or null when none
		// match; the list must be non-null.
		for (Picture picture : getUserPictures())
		{
			if (picture.getType().equals(type))
			{
				return picture.getUrl();
			}
		}
		
		return null;
	}
	
	public String getImageUrl(){
		// Null when the list is null or empty; otherwise the first picture's URL, whatever its
		// type.
		if(getPictures()!=null&&getPictures().size()>0){
			return getPictures().get(0).getUrl();
		}
		return null;
	}

	/**
	 * Sensor_session sets this to the last jump's airTimestamp in the session.
	 */
	public long getDuration(){return duration;}

	public void setDuration(long duration){this.duration=duration;}


	public float getTotalAirTime() {
		return totalAirTime;
	}

	public void setTotalAirTime(float totalAirTime) {
		this.totalAirTime = totalAirTime;
	}

	public float getTotalHeight() {
		// Filled from the first long constructor's totalheight argument, which Sensor_session
		// passes as 0.
		return totalHeight;
	}

	public void setTotalHeight(float totalHeight) {
		this.totalHeight = totalHeight;
	}

	public int getFw_mode() {
		return fw_mode;
	}

	public void setFw_mode(int fw_mode) {
		this.fw_mode = fw_mode;
	}

	public String getGame_type() {
		return game_type;
	}

	public void setGame_type(String game_type) {
		this.game_type = game_type;
	}

	public String getBest_trick() {
		return best_trick;
	}

	public void setBest_trick(String best_trick) {
		this.best_trick = best_trick;
	}

	public Float getMaxScore() {
		return maxScore;
	}

	public void setMaxScore(Float maxScore) {
		this.maxScore = maxScore;
	}

	public Float getSession_score() {
		return session_score;
	}

	public void setSession_score(Float session_score) {
		this.session_score = session_score;
	}

	public int getDifferent_tricks() {
		return different_tricks;
	}

	public void setDifferent_tricks(int different_tricks) {
		this.different_tricks = different_tricks;
	}

	public Float getSpot_lat() {
		return spot_lat;
	}

	public void setSpot_lat(Float spot_lat) {
		this.spot_lat = spot_lat;
	}

	public Float getSpot_lng() {
		return spot_lng;
	}

	public void setSpot_lng(Float spot_lng) {
		this.spot_lng = spot_lng;
	}

	public String getSpot_continent() {
		return spot_continent;
	}

	public void setSpot_continent(String spot_continent) {
		this.spot_continent = spot_continent;
	}

	public boolean isPersonalRecord() {
		return personalRecord;
	}

	public void setPersonalRecord(boolean personalRecord) {
		this.personalRecord = personalRecord;
	}

	public float getMaxPop() {
		return maxPop;
	}

	public void setMaxPop(float maxPop) {
		this.maxPop = maxPop;
	}

	public boolean isCombinedSession(){
		// False for a null or empty air list; true as soon as one air has a run value above zero.
		if (_airs == null || _airs.size() == 0) return false;

		for (Air air : _airs)
		{
			if (air.getRun() > 0) {
				return true;
			}
		}
		return false;
	}

	public Achievements getAchievements() {
		return this.achievements;
	}

	public void setAchievements(Achievements achievements) {
		this.achievements = achievements;
	}
}
