/*
 * Leaderboard page model: response fields (status, size, offset, rank and the list of leaders)
 * plus request values copied from the request Bundle. The request copies are transient, so both
 * Java serialization and Gson's default rules skip them. rank starts as an empty Rank rather than
 * null.
 */
package com.zalbevio.wooproject.models;

import android.os.Bundle;

import java.util.List;

public class Leaderboard extends BasicModel {
	private String status;
	private int size;
	private int offset;
	private Rank rank = new Rank();
	private List<Leader> items;
	/**
	 * Request-side copies, kept apart from the response's offset and size. reqOffset and
	 * reqPageSize come from the "offset" and "pageSize" keys.
	 */
	private transient String target;
    private transient String feature;
    private transient String continent;
    private transient int reqOffset;
    private transient int reqPageSize;

    public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public int getSize() {
		return size;
	}

	public void setSize(int size) {
		this.size = size;
	}

	public int getOffset() {
		return offset;
	}

	public void setOffset(int offset) {
		this.offset = offset;
	}

	public Rank getRank() {
		return rank;
	}

	public void setRank(Rank rank) {
		this.rank = rank;
	}

	public List<Leader> getItems() {
		return items;
	}

	public void setItems(List<Leader> items) {
		this.items = items;
	}

    @Override
    public void processRequestParameters(Bundle requestParameters) {
        super.processRequestParameters(requestParameters);
        if (requestParameters.containsKey("continent")) {
            continent = requestParameters.getString("continent");
            feature = requestParameters.getString("feature");
            reqOffset = requestParameters.getInt("offset");
            reqPageSize  = requestParameters.getInt("pageSize");
            target = requestParameters.getString("target");
        }
    }

    public String getTarget() {
		return target;
	}

	public String getFeature() {
		return feature;
	}

	public String getContinent() {
		return continent;
	}

	public int getReqOffset() {
		return reqOffset;
	}

	public int getReqPageSize() {
		return reqPageSize;
	}
}
