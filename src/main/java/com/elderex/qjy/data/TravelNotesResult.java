/*
 * Serializable result for one task step, pairing a finished flag that starts false with the travel
 * notes content; LocalStore saves and reads it by task and step id.
 */
package com.elderex.qjy.data;

import com.elderex.qjy.data.res.TravelNotesContent;

import java.io.Serializable;

public class TravelNotesResult implements Serializable {

	private boolean finished;

	private TravelNotesContent travelNotes;

	public TravelNotesContent getTravelNotes() {
		return travelNotes;
	}

	public void setTravelNotes(TravelNotesContent travelNotes) {
		this.travelNotes = travelNotes;
	}

	public void setFinished(boolean finished) {
		this.finished = finished;
	}

	public boolean isFinished() {
		return finished;
	}

}
