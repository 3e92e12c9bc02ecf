/*
 * Holds a snapshot of device settings as plain fields. It is built from a JSON object whose keys
 * mostly match the field names, and toJSONObject turns it back into one. The JSON constructor
 * copies each value through the inherited getInt and getString helpers, passing 0 as the int
 * fallback, and returns at once on a null argument. toJSONObject builds a fresh JSONObject from
 * the current field values. The getter and setter pairs let callers read or change single values
 * between those two steps. Instances are Serializable, so the field list is also a serialized
 * form.
 */
package com.brisavio.remotecam.model;

import com.midenor.util.JSONObjectHelper;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The superclass supplies the getInt and getString lookups used by the JSON constructor;
 * Serializable lets whole instances be written to and read from object streams.
 */
public class AllCurrentSettings extends JSONObjectHelper implements Serializable
{
	
	/**
	 * Fixed stream version id; changing it makes instances serialized with the current value
	 * unreadable, so keep it when fields are added or removed.
	 */
	private static final long serialVersionUID = -7669893977984233924L;
	
	/**
	 * One of three String fields here, with date and ap_password; they stay null when not
	 * supplied, while every int field stays 0.
	 */
	private String stream_out_type;
	private int video_resolution;
	private int photo_size;
	private int timelapse_interval;
	private int timelapse_mode;
	private int key_sensitivity;
	private int led;
	private int ap_auto_start;
	private int camera_auto_off;
	private int auto_sync;
	private int speaker_volume;
	private int video_frame_rate;
	private int timelapse_resolution;
	private int burst_resolution;
	private int burst_capture_rate;
	private int burst_duration;
	private int mic_sensitivity;
	private int screen_saver;
	private int indication_lang;
	private int button_function;
	private int photo_timelapse_interval;
	private int photo_size_timelapse;
	private int photo_size_burst;
	private int photo_burst_capture_rate;
	private int fov;
	private int exposure;
	private int self_timer;
	private int video_quality;
	private int video_filter;
	private int iso;
	private int video_tagging;
	/**
	 * The field name and its JSON key are spelled identically on read and write, so the spelling
	 * must be kept in both places for values to carry across.
	 */
	private int video_taggint_interval;
	private int car_dvr_mode;
	private int car_dvr_loop_interval;
	private int night_photo_mode;
	private int night_lapse;
	private int simultaneous_photo;
	private int simultaneous_photo_interval;
	private int video_stabilization;
	private int microphone;
	private int front_mic_sensitity;
	private int rear_mic_sensitity;
	private int led_indicator;
	private int led_indicator_timer;
	private int wifi;
	private int remote_control_pairing;
	private int stand_record;
	/**
	 * Kept as the raw string from the JSON "date" key; nothing here parses or checks its format.
	 */
	private String date;
	private int date_stamp;
	/**
	 * Fed from and written to the hyphenated key "start-up_mode", not a key matching this field's
	 * name.
	 */
	private int start_up_mode;
	private int language;
	private int voice_language;
	private int camera_off;
	private int thumbnails;
	private int capture_mode;
	private int video_frame;
	private int photo_burst_duration;
	private int video_standard;
	private int reset_settings;
	private int format_card;
	private int photo_resolution;
	private int timelapse_size;
	private int burst_size;
	private int burst_rate;
	/**
	 * A separate field from mic_sensitivity above, with its own JSON key "mic_sensitity"; the two
	 * are read, stored and written independently.
	 */
	private int mic_sensitity;
	/**
	 * Filled from either of two keys by the constructor, and written back under "video_timelapse".
	 */
	private int video_timelapse;
	private int video_timelapse_interval;
	private int vibrate_indication;
	private int event_detection;
	private int wifi_frequency;
	/**
	 * Copied straight from the JSON and written back into toJSONObject output as the same plain
	 * string.
	 */
	private String ap_password;
	
	

	/**
	 * Leaves every field at its Java default, so getters return 0 or null until setters fill them
	 * in.
	 */
	public AllCurrentSettings ()
	{
		super();
	}
	
	/**
	 * Maps each JSON key onto its field; ints fall back to the 0 passed as default, strings come
	 * from getString with no fallback argument.
	 */
	public AllCurrentSettings(JSONObject jsonObject)
	{
		// A null argument leaves the object exactly as the no-arg constructor would: ints 0,
		// Strings null.
		if (jsonObject == null)return;
		
		stream_out_type = getString(jsonObject, "stream_out_type");
		video_resolution = getInt(jsonObject, "video_resolution", 0);
		photo_size = getInt(jsonObject, "photo_size", 0);
		timelapse_interval = getInt(jsonObject, "timelapse_interval", 0);
		timelapse_mode = getInt(jsonObject, "timelapse_mode",0);
		key_sensitivity = getInt(jsonObject, "key_sensitivity",0);
		led = getInt(jsonObject, "led",0);
		ap_auto_start = getInt(jsonObject, "ap_auto_start",0);
		camera_auto_off = getInt(jsonObject, "camera_auto_off",0);
		auto_sync = getInt(jsonObject, "auto_sync",0);
		speaker_volume = getInt(jsonObject, "speaker_volume",0);
		video_frame_rate = getInt(jsonObject, "video_frame_rate",0);
		timelapse_resolution = getInt(jsonObject, "timelapse_resolution",0);
		speaker_volume= getInt(jsonObject, "speaker_volume", 0);
		burst_resolution= getInt(jsonObject, "burst_resolution",0);
		burst_capture_rate= getInt(jsonObject, "burst_capture_rate",0);
		burst_duration= getInt(jsonObject, "burst_duration",0);
		mic_sensitivity= getInt(jsonObject, "mic_sensitivity",0);
		screen_saver= getInt(jsonObject, "screen_saver",0);
		
		
		
		indication_lang = getInt(jsonObject, "indication_lang",0);
		button_function = getInt(jsonObject, "button_function",0);
		photo_size_timelapse = getInt(jsonObject, "photo_size_timelapse",0);
		photo_size_burst = getInt(jsonObject, "photo_size_burst",0);
		photo_burst_capture_rate = getInt(jsonObject, "photo_burst_capture_rate",0);
		
		fov = getInt(jsonObject, "fov",0);
		exposure = getInt(jsonObject, "exposure",0);
		self_timer = getInt(jsonObject, "self_timer",0);
		video_quality = getInt(jsonObject, "video_quality",0);
		video_filter= getInt(jsonObject, "video_filter",0);
		iso = getInt(jsonObject, "iso",0);
		video_tagging = getInt(jsonObject, "video_tagging",0);
		video_taggint_interval = getInt(jsonObject, "video_taggint_interval",0);
		car_dvr_mode = getInt(jsonObject, "car_dvr_mode",0);
		car_dvr_loop_interval = getInt(jsonObject, "car_dvr_loop_interval",0);
		night_photo_mode = getInt(jsonObject, "night_photo_mode",0);
		night_lapse = getInt(jsonObject, "night_lapse",0);
		simultaneous_photo = getInt(jsonObject, "simultaneous_photo",0);
		simultaneous_photo_interval = getInt(jsonObject, "simultaneous_photo_interval",0);
		video_stabilization = getInt(jsonObject, "video_stabilization",0);
		microphone = getInt(jsonObject, "microphone",0);
		front_mic_sensitity = getInt(jsonObject, "front_mic_sensitity", 0 );
		rear_mic_sensitity = getInt(jsonObject, "rear_mic_sensitity", 0 );
		led_indicator = getInt(jsonObject, "led_indicator", 0 );
		led_indicator_timer = getInt(jsonObject, "led_indicator_timer", 0 );
		wifi = getInt(jsonObject, "wifi", 0 );
		remote_control_pairing = getInt(jsonObject, "remote_control_pairing", 0 );
		stand_record = getInt(jsonObject, "stand_record", 0);
		date = getString(jsonObject, "date" );
		date_stamp = getInt(jsonObject, "date_stamp", 0 );
		// The key uses a hyphen, unlike the field name; a sender using "start_up_mode" would not
		// reach this field.
		start_up_mode = getInt(jsonObject, "start-up_mode", 0 );
		language = getInt(jsonObject, "language", 0);
		voice_language = getInt(jsonObject, "voice_language", 0);
		camera_off = getInt(jsonObject, "camera_off", 0);
		thumbnails = getInt(jsonObject, "thumbnails", 0 );
		capture_mode = getInt(jsonObject, "capture_mode", 0 );
		video_frame= getInt(jsonObject, "video_frame", 0 );
		photo_burst_duration = getInt(jsonObject, "photo_burst_duration", 0 );
		video_standard = getInt(jsonObject, "video_standard", 0 );
		reset_settings = getInt(jsonObject, "reset_settings", 0 );
		format_card = getInt(jsonObject, "format_card", 0 );
		photo_resolution = getInt(jsonObject, "photo_resolution", 0 );
		
		
		timelapse_size = getInt(jsonObject,"timelapse_size",0);
		burst_size = getInt(jsonObject,"burst_size",0);
		burst_rate = getInt(jsonObject,"burst_rate",0);
		mic_sensitity = getInt(jsonObject,"mic_sensitity",0);
		// The value comes from the key "video_elapse", or from "video_timelapse" as written by
		// toJSONObject. Keep the first key in step with what the device actually sends.
		video_timelapse = getInt(jsonObject,"video_elapse",getInt(jsonObject,"video_timelapse",0));
		// Same pattern as the line above: the inner lookup of "video_timelapse_interval" runs
		// first and its result is the fallback for "video_elapse_interval". For example, with only
		// "video_timelapse_interval": 5 in the object, 5 is passed as the default, so the field
		// becomes 5 if the outer key is absent.
		video_timelapse_interval = getInt(jsonObject,"video_elapse_interval",getInt(jsonObject,"video_timelapse_interval",0));
		vibrate_indication = getInt(jsonObject,"vibrate_indication",0);
		event_detection = getInt(jsonObject,"event_detection",0);
		wifi_frequency = getInt(jsonObject,"wifi_frequency",0);
		// Last read of the constructor; the object is usable as soon as this returns, with no
		// separate init step.
		ap_password = getString(jsonObject,"ap_password");
	}
	
	
	/**
	 * Builds a new JSONObject on each call from the current field values, so later setter calls do
	 * not affect an object already returned.
	 */
	public JSONObject toJSONObject()
	{
		JSONObject jsonObject = new JSONObject();
		
		// All puts share one try block, so an exception from any put skips the ones after it.
		try {
			// With org.json, putting a null value removes the key, so a null stream_out_type, date
			// or ap_password leaves that key out of the result.
			jsonObject.put("stream_out_type", stream_out_type);
			jsonObject.put("video_resolution", video_resolution);
			jsonObject.put("photo_size", photo_size);
			jsonObject.put("timelapse_interval", timelapse_interval);
			jsonObject.put("timelapse_mode", timelapse_mode);
			jsonObject.put("key_sensitivity", key_sensitivity);
			jsonObject.put("led", led);
			jsonObject.put("ap_auto_start", ap_auto_start);
			jsonObject.put("camera_auto_off", camera_auto_off);
			jsonObject.put("auto_sync", auto_sync);
			jsonObject.put("speaker_volume", speaker_volume);
			jsonObject.put("video_frame_rate", video_frame_rate);
			jsonObject.put("timelapse_resolution", timelapse_resolution);
			jsonObject.put("burst_resolution", burst_resolution);
			jsonObject.put("burst_capture_rate", burst_capture_rate);
			jsonObject.put("burst_duration", burst_duration);
			jsonObject.put("mic_sensitivity", mic_sensitivity);
			jsonObject.put("screen_saver", screen_saver);
			
			jsonObject.put("indication_lang", indication_lang);
			jsonObject.put("button_function", button_function);
			jsonObject.put("photo_timelapse_interval", photo_timelapse_interval);
			jsonObject.put("photo_size_burst", photo_size_burst);
			jsonObject.put("photo_burst_capture_rate", photo_burst_capture_rate);
			jsonObject.put("fov", fov);
			jsonObject.put("exposure", exposure);
			jsonObject.put("self_timer", self_timer);
			jsonObject.put("video_quality", video_quality);
			jsonObject.put("video_filter", video_filter);
			jsonObject.put("iso", iso);
			jsonObject.put("video_tagging", video_tagging);
			jsonObject.put("video_taggint_interval", video_taggint_interval);
			jsonObject.put("car_dvr_mode", car_dvr_mode);
			jsonObject.put("car_dvr_loop_interval", car_dvr_loop_interval);
			jsonObject.put("night_photo_mode", night_photo_mode);
			jsonObject.put("night_lapse", night_lapse);
			jsonObject.put("simultaneous_photo", simultaneous_photo);
			jsonObject.put("simultaneous_photo_interval", simultaneous_photo_interval);
			jsonObject.put("video_stabilization", video_stabilization);
			jsonObject.put("microphone", microphone );
			jsonObject.put("front_mic_sensitity", front_mic_sensitity );
			jsonObject.put("rear_mic_sensitity", rear_mic_sensitity );
			jsonObject.put("led_indicator", led_indicator );
			jsonObject.put("led_indicator_timer", led_indicator_timer );
			jsonObject.put("wifi", wifi );
			jsonObject.put("remote_control_pairing", remote_control_pairing );
			jsonObject.put("stand_record", stand_record );
			jsonObject.put("date", date );
			jsonObject.put("date_stamp", date_stamp );
			// Written under the same hyphenated key the constructor reads, so a result of this
			// method fed back to the constructor restores start_up_mode.
			jsonObject.put("start-up_mode",  start_up_mode );
			jsonObject.put("language", language);
			jsonObject.put("voice_language", voice_language );
			jsonObject.put("camera_off", camera_off);
			jsonObject.put("thumbnails", thumbnails );
			jsonObject.put("capture_mode", capture_mode);
			jsonObject.put("video_frame", video_frame );
			jsonObject.put("photo_burst_duration", photo_burst_duration );
			jsonObject.put("video_standard", video_standard );
			jsonObject.put("reset_settings", reset_settings );
			jsonObject.put("format_card", format_card );
			jsonObject.put("timelapse_size", timelapse_size );
			jsonObject.put("burst_size", burst_size );
			jsonObject.put("photo_resolution", photo_resolution );
			jsonObject.put("burst_rate", burst_rate );
			jsonObject.put("mic_sensitivity", mic_sensitivity );
			
			// Written under its own key, separate from "mic_sensitivity", so both values survive a
			// round trip through the constructor.
			jsonObject.put("mic_sensitity", mic_sensitity );
			// Written under "video_timelapse", which the constructor accepts as the fallback key
			// when "video_elapse" is absent.
			jsonObject.put("video_timelapse", video_timelapse );
			jsonObject.put("video_timelapse_interval", video_timelapse_interval );
			jsonObject.put("vibrate_indication", vibrate_indication );
			jsonObject.put("wifi_frequency", wifi_frequency );
			// The password string goes into the output as stored; callers that log or send this
			// object pass it along.
			jsonObject.put("ap_password", ap_password );
			
						
		} catch (JSONException e) {
			// The exception is only printed; the method still returns the object with whatever
			// keys were put before the failure.
			e.printStackTrace();
		}
	
		// Never returns null; on failure the caller gets a partly filled object rather than an
		// exception.
		return jsonObject;
	}
	
	
	/**
	 * Getters and setters here read or assign one field each, with no range checks, so any int set
	 * is later written as is by toJSONObject.
	 */
	public int getVideo_frame_rate() {
		return video_frame_rate;
	}


	public int getTimelapse_resolution() {
		return timelapse_resolution;
	}


	public void setTimelapse_resolution(int timelapse_resolution) {
		this.timelapse_resolution = timelapse_resolution;
	}


	public int getBurst_resolution() {
		return burst_resolution;
	}


	public void setBurst_resolution(int burst_resolution) {
		this.burst_resolution = burst_resolution;
	}


	public int getBurst_capture_rate() {
		return burst_capture_rate;
	}


	public void setBurst_capture_rate(int burst_capture_rate) {
		this.burst_capture_rate = burst_capture_rate;
	}


	public int getBurst_duration() {
		return burst_duration;
	}


	public void setBurst_duration(int burst_duration) {
		this.burst_duration = burst_duration;
	}


	public int getMic_sensitivity() {
		return mic_sensitivity;
	}


	public void setMic_sensitivity(int mic_sensitivity) {
		this.mic_sensitivity = mic_sensitivity;
	}


	public int getScreen_saver() {
		return screen_saver;
	}


	public void setScreen_saver(int screen_saver) {
		this.screen_saver = screen_saver;
	}


	/**
	 * Takes any int, including negatives; the value reaches JSON output unchanged.
	 */
	public void setVideo_frame_rate(int video_frame_rate) {
		this.video_frame_rate = video_frame_rate;
	}


	/**
	 * Returns null when the source JSON had no such key or the JSON constructor was given null.
	 */
	public String getStream_out_type() {
		return stream_out_type;
	}

	public void setStream_out_type(String stream_out_type) {
		this.stream_out_type = stream_out_type;
	}

	public int getVideo_resolution() {
		return video_resolution;
	}

	public void setVideo_resolution(int video_resolution) {
		this.video_resolution = video_resolution;
	}

	public int getPhoto_size() {
		return photo_size;
	}

	public void setPhoto_size(int photo_size) {
		this.photo_size = photo_size;
	}

	public int getTimelapse_interval() {
		return timelapse_interval;
	}

	public void setTimelapse_interval(int timelapse_interval) {
		this.timelapse_interval = timelapse_interval;
	}

	public int getTimelapse_mode() {
		return timelapse_mode;
	}

	public void setTimelapse_mode(int timelapse_mode) {
		this.timelapse_mode = timelapse_mode;
	}

	public int getKey_sensitivity() {
		return key_sensitivity;
	}

	public void setKey_sensitivity(int key_sensitivity) {
		this.key_sensitivity = key_sensitivity;
	}

	public int getLed() {
		return led;
	}

	public void setLed(int led) {
		this.led = led;
	}

	public int getAp_auto_start() {
		return ap_auto_start;
	}

	public void setAp_auto_start(int ap_auto_start) {
		this.ap_auto_start = ap_auto_start;
	}

	public int getCamera_auto_off() {
		return camera_auto_off;
	}

	public void setCamera_auto_off(int camera_auto_off) {
		this.camera_auto_off = camera_auto_off;
	}


	/**
	 * Returns null when no password was supplied; callers must handle that before using the
	 * string.
	 */
	public String getAp_password() {
		return ap_password;
	}


	public void setAp_password(String ap_password) {
		this.ap_password = ap_password;
	}


	public int getAuto_sync() {
		return auto_sync;
	}


	public void setAuto_sync(int auto_sync) {
		this.auto_sync = auto_sync;
	}


	public int getSpeaker_volume() {
		return speaker_volume;
	}


	public void setSpeaker_volume(int speaker_volume) {
		this.speaker_volume = speaker_volume;
	}


	public int getIndication_lang() {
		return indication_lang;
	}


	public void setIndication_lang(int indication_lang) {
		this.indication_lang = indication_lang;
	}


	public int getButton_function() {
		return button_function;
	}


	public void setButton_function(int button_function) {
		this.button_function = button_function;
	}


	public int getPhoto_size_timelapse() {
		return photo_size_timelapse;
	}


	public void setPhoto_size_timelapse(int photo_size_timelapse) {
		this.photo_size_timelapse = photo_size_timelapse;
	}


	public int getPhoto_timelapse_interval() {
		return photo_timelapse_interval;
	}


	public void setPhoto_timelapse_interval(int photo_timelapse_interval) {
		this.photo_timelapse_interval = photo_timelapse_interval;
	}


	public int getPhoto_size_burst() {
		return photo_size_burst;
	}


	public void setPhoto_size_burst(int photo_size_burst) {
		this.photo_size_burst = photo_size_burst;
	}


	public int getPhoto_burst_capture_rate() {
		return photo_burst_capture_rate;
	}


	public void setPhoto_burst_capture_rate(int photo_burst_capture_rate) {
		this.photo_burst_capture_rate = photo_burst_capture_rate;
	}


	public int getFov() {
		return fov;
	}


	public void setFov(int fov) {
		this.fov = fov;
	}


	public int getExposure() {
		return exposure;
	}


	public void setExposure(int exposure) {
		this.exposure = exposure;
	}


	public int getSelf_timer() {
		return self_timer;
	}


	public void setSelf_timer(int self_timer) {
		this.self_timer = self_timer;
	}


	public int getVideo_quality() {
		return video_quality;
	}


	public void setVideo_quality(int video_quality) {
		this.video_quality = video_quality;
	}


	public int getVideo_filter() {
		return video_filter;
	}


	public void setVideo_filter(int video_filter) {
		this.video_filter = video_filter;
	}


	public int getIso() {
		return iso;
	}


	public void setIso(int iso) {
		this.iso = iso;
	}


	public int getVideo_tagging() {
		return video_tagging;
	}


	public void setVideo_tagging(int video_tagging) {
		this.video_tagging = video_tagging;
	}


	public int getVideo_taggint_interval() {
		return video_taggint_interval;
	}


	public void setVideo_taggint_interval(int video_taggint_interval) {
		this.video_taggint_interval = video_taggint_interval;
	}


	public int getCar_dvr_mode() {
		return car_dvr_mode;
	}


	public void setCar_dvr_mode(int car_dvr_mode) {
		this.car_dvr_mode = car_dvr_mode;
	}


	public int getCar_dvr_loop_interval() {
		return car_dvr_loop_interval;
	}


	public void setCar_dvr_loop_interval(int car_dvr_loop_interval) {
		this.car_dvr_loop_interval = car_dvr_loop_interval;
	}


	public int getNight_photo_mode() {
		return night_photo_mode;
	}


	public void setNight_photo_mode(int night_photo_mode) {
		this.night_photo_mode = night_photo_mode;
	}


	public int getNight_lapse() {
		return night_lapse;
	}


	public void setNight_lapse(int night_lapse) {
		this.night_lapse = night_lapse;
	}


	public int getSimultaneous_photo() {
		return simultaneous_photo;
	}


	public void setSimultaneous_photo(int simultaneous_photo) {
		this.simultaneous_photo = simultaneous_photo;
	}


	public int getSimultaneous_photo_interval() {
		return simultaneous_photo_interval;
	}


	public void setSimultaneous_photo_interval(int simultaneous_photo_interval) {
		this.simultaneous_photo_interval = simultaneous_photo_interval;
	}


	public int getVideo_stabilization() {
		return video_stabilization;
	}


	public void setVideo_stabilization(int video_stabilization) {
		this.video_stabilization = video_stabilization;
	}


	public int getMicrophone() {
		return microphone;
	}


	public void setMicrophone(int microphone) {
		this.microphone = microphone;
	}


	public int getFront_mic_sensitity() {
		return front_mic_sensitity;
	}


	public void setFront_mic_sensitity(int front_mic_sensitity) {
		this.front_mic_sensitity = front_mic_sensitity;
	}


	public int getRear_mic_sensitity() {
		return rear_mic_sensitity;
	}


	public void setRear_mic_sensitity(int rear_mic_sensitity) {
		this.rear_mic_sensitity = rear_mic_sensitity;
	}


	public int getLed_indicator() {
		return led_indicator;
	}


	public void setLed_indicator(int led_indicator) {
		this.led_indicator = led_indicator;
	}


	public int getLed_indicator_timer() {
		return led_indicator_timer;
	}


	public void setLed_indicator_timer(int led_indicator_timer) {
		this.led_indicator_timer = led_indicator_timer;
	}


	public int getWifi() {
		return wifi;
	}


	public void setWifi(int wifi) {
		this.wifi = wifi;
	}


	public int getRemote_control_pairing() {
		return remote_control_pairing;
	}


	public void setRemote_control_pairing(int remote_control_pairing) {
		this.remote_control_pairing = remote_control_pairing;
	}


	public int getStand_record() {
		return stand_record;
	}


	public void setStand_record(int stand_record) {
		this.stand_record = stand_record;
	}


	/**
	 * Returns the stored string unchanged, or null when none was read or set.
	 */
	public String getDate() {
		return date;
	}


	public void setDate(String date) {
		this.date = date;
	}


	public int getDate_stamp() {
		return date_stamp;
	}


	public void setDate_stamp(int date_stamp) {
		this.date_stamp = date_stamp;
	}


	/**
	 * Holds the value read from the "start-up_mode" key.
	 */
	public int getStart_up_mode() {
		return start_up_mode;
	}


	public void setStart_up_mode(int start_up_mode) {
		this.start_up_mode = start_up_mode;
	}


	public int getLanguage() {
		return language;
	}


	public void setLanguage(int language) {
		this.language = language;
	}


	public int getVoice_language() {
		return voice_language;
	}


	public void setVoice_language(int voice_language) {
		this.voice_language = voice_language;
	}


	public int getCamera_off() {
		return camera_off;
	}


	public void setCamera_off(int camera_off) {
		this.camera_off = camera_off;
	}


	public int getThumbnails() {
		return thumbnails;
	}


	public void setThumbnails(int thumbnails) {
		this.thumbnails = thumbnails;
	}


	public int getCapture_mode() {
		return capture_mode;
	}


	public void setCapture_mode(int capture_mode) {
		this.capture_mode = capture_mode;
	}


	public int getVideo_frame() {
		return video_frame;
	}


	public void setVideo_frame(int video_frame) {
		this.video_frame = video_frame;
	}


	public int getReset_settings() {
		return reset_settings;
	}


	public void setReset_settings(int reset_settings) {
		this.reset_settings = reset_settings;
	}


	public int getVideo_standard() {
		return video_standard;
	}


	public void setVideo_standard(int video_standard) {
		this.video_standard = video_standard;
	}


	public int getPhoto_burst_duration() {
		return photo_burst_duration;
	}


	public void setPhoto_burst_duration(int photo_burst_duration) {
		this.photo_burst_duration = photo_burst_duration;
	}


	public int getFormat_card() {
		return format_card;
	}


	public void setFormat_card(int format_card) {
		this.format_card = format_card;
	}


	public int getPhoto_resolution() {
		return photo_resolution;
	}


	public void setPhoto_resolution(int photo_resolution) {
		this.photo_resolution = photo_resolution;
	}


	public int getTimelapse_size() {
		return timelapse_size;
	}


	public void setTimelapse_size(int timelapse_size) {
		this.timelapse_size = timelapse_size;
	}


	public int getBurst_size() {
		return burst_size;
	}


	public void setBurst_size(int burst_size) {
		this.burst_size = burst_size;
	}


	public int getBurst_rate() {
		return burst_rate;
	}


	public void setBurst_rate(int burst_rate) {
		this.burst_rate = burst_rate;
	}


	/**
	 * Reads the same mic_sensitivity field as getMic_sensitivity, not mic_sensitity; both getter
	 * names return one value.
	 */
	public int getMic_sensitivitiy() {
		return mic_sensitivity;
	}


	/**
	 * Assigns mic_sensitivity, so it and setMic_sensitivity overwrite each other.
	 */
	public void setMic_sensitivitiy(int mic_sensitivity) {
		this.mic_sensitivity = mic_sensitivity;
	}


	/**
	 * Reads the separate mic_sensitity field, filled from the "mic_sensitity" key.
	 */
	public int getMic_sensitity() {
		return mic_sensitity;
	}


	public void setMic_sensitity(int mic_sensitity) {
		this.mic_sensitity = mic_sensitity;
	}


	/**
	 * Holds whichever of "video_elapse" or "video_timelapse" the constructor found.
	 */
	public int getVideo_timelapse() {
		return video_timelapse;
	}


	public void setVideo_timelapse(int video_timelapse) {
		this.video_timelapse = video_timelapse;
	}


	/**
	 * Holds the value from "video_elapse_interval", or from "video_timelapse_interval" when the
	 * former is absent.
	 */
	public int getVideo_timelapse_interval() {
		return video_timelapse_interval;
	}


	public void setVideo_timelapse_interval(int video_timelapse_interval) {
		this.video_timelapse_interval = video_timelapse_interval;
	}


	public int getVibrate_indication() {
		return vibrate_indication;
	}


	public void setVibrate_indication(int vibrate_indication) {
		this.vibrate_indication = vibrate_indication;
	}


	public int getEvent_detection() {
		return event_detection;
	}


	public void setEvent_detection(int event_detection) {
		this.event_detection = event_detection;
	}


	/**
	 * Like the other int getters, returns 0 when the value was missing from the source JSON or
	 * never set.
	 */
	public int getWifi_frequency() {
		return wifi_frequency;
	}


	public void setWifi_frequency(int wifi_frequency) {
		this.wifi_frequency = wifi_frequency;
	}
	
	
}
