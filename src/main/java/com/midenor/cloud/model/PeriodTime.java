/*
 * Holds a span as two epoch-millisecond longs, given directly or parsed from a JSON object's
 * "start" and "end" strings in yyyyMMddHHmmss form in the default zone.
 */
package com.midenor.cloud.model;

import com.midenor.util.JSONObjectHelper;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;

public class PeriodTime extends JSONObjectHelper implements Serializable {
	public PeriodTime(long beginTime, long stopTime){
		start = beginTime;
		end = stopTime;
	}

	public PeriodTime(JSONObject jo){
		try{
			start = inputFormat.parse(getString(jo, "start")).getTime();
			end = inputFormat.parse(getString(jo, "end")).getTime();
		}catch(ParseException pe){
			pe.printStackTrace();
		}
	}

	SimpleDateFormat inputFormat = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
	public long start;
	public long end;
	public Date getStartDate(){
		return new Date(start);
	}

	public Date getEndDate(){
		return new Date(end);
	}

	/**
	 * Formats end − start as minutes:seconds; for example, 95000 ms gives "01:35".
	 */
	public String getDuration(){
		inputFormat = new SimpleDateFormat("mm:ss", Locale.getDefault());
		// A duration is not a wall-clock time, so no zone offset may be applied
		inputFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		Date date = new Date(end-start);
		return inputFormat.format(date.getTime());
	}
}
