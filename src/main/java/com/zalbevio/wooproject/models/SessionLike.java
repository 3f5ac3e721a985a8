/*
 * Holds like data for a session, filled from an Android Bundle by processRequestParameters after
 * the base class handles the same Bundle. The transient fields are left out by Java serialization
 * and by Gson's default rules.
 */
package com.zalbevio.wooproject.models;

import android.os.Bundle;

public class SessionLike extends BasicModel{

	private transient int totalLikes;

	private transient String id;

	private transient long created;
	
	public int getTotalLikes() {
		return totalLikes;
	}

	public void setTotalLikes(int totalLikes) {
		this.totalLikes = totalLikes;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}
	
	public long getCreated() {
		return created;
	}

	public void setCreated(long created) {
		this.created = created;
	}

	@Override
	public void processRequestParameters(Bundle data)
	{
		super.processRequestParameters(data);
		
		// Each key is read only when present, so a missing key leaves the earlier value.
		if (data.containsKey("id"))
		{
			setId(data.getString("id"));
		}
		
		if (data.containsKey("created"))
		{
			setCreated(data.getLong("created"));
		}
		
		if (data.containsKey("totalLikes"))
		{
			setTotalLikes(data.getInt("totalLikes"));
		}
	}
	
}
