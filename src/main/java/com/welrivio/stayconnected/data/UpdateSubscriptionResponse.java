/*
 * Holds the result of a subscription update: a response string plus counts of schools and topics
 * added and removed. The class is Serializable. equals and hashCode cover all five fields, so two
 * results match only when the message and every count agree, and a null message equals only
 * another null.
 */
package com.welrivio.stayconnected.data;

import java.io.Serializable;

public class UpdateSubscriptionResponse implements Serializable
{
	private static final long serialVersionUID = -6211748365864524469L;


	/**
	 * May be null; equals and hashCode both handle that case explicitly.
	 */
	private String Response;
	private int AddedSchools;
	private int AddedTopics;
	private int RemovedSchools;
	private int RemovedTopics;

	public String getResponse() {
		return Response;
	}

	public void setResponse(String response) {
		Response = response;
	}

	public int getAddedSchools() {
		return AddedSchools;
	}

	public void setAddedSchools(int addedSchools) {
		AddedSchools = addedSchools;
	}

	public int getAddedTopics() {
		return AddedTopics;
	}

	public void setAddedTopics(int addedTopics) {
		AddedTopics = addedTopics;
	}

	public int getRemovedSchools() {
		return RemovedSchools;
	}

	public void setRemovedSchools(int removedSchools) {
		RemovedSchools = removedSchools;
	}

	public int getRemovedTopics() {
		return RemovedTopics;
	}

	public void setRemovedTopics(int removedTopics) {
		RemovedTopics = removedTopics;
	}

	@Override
	public boolean equals(Object o)
	{
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		UpdateSubscriptionResponse response = (UpdateSubscriptionResponse) o;

		// The four counts are compared before the string, and the first mismatch returns false at
		// once.
		if (AddedSchools != response.AddedSchools) return false;
		if (AddedTopics != response.AddedTopics) return false;
		if (RemovedSchools != response.RemovedSchools) return false;
		if (RemovedTopics != response.RemovedTopics) return false;
		return Response != null ? Response.equals(response.Response) : response.Response == null;
	}

	@Override
	public int hashCode()
	{
		// A null Response seeds the hash with 0, and each count is then folded in with multiplier
		// 31. For a null Response with counts 1, 0, 0, 0 the result is 31³ = 29791.
		int result = Response != null ? Response.hashCode() : 0;
		result = 31 * result + AddedSchools;
		result = 31 * result + AddedTopics;
		result = 31 * result + RemovedSchools;
		result = 31 * result + RemovedTopics;
		return result;
	}
}
