/*
 * Shows a popup of camera preview controls (zoom, exposure, bitrate and filter sliders plus a
 * shutdown button) and sends each chosen value to the camera at a stored IP through a
 * LocalController. setCamSetting loads the camera's current codes into slider positions and
 * labels, so it only works after initViews has bound the sliders and after setmCamType has been
 * called, because the bitrate mapping reads the type. While a slider moves, onProgressChanged only
 * rewrites its label; when the touch ends, onStopTrackingTouch turns the position into the
 * camera's code and calls the matching set method, so each release sends exactly one command.
 * Shutdown asks for confirmation first and then opens MainActivity once the camera answers.
 */
package com.welvirix.easypopup;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;

import com.drift.lib.R;
import com.welvirix.activity.MainActivity;
import com.welvirix.util.AlertDialogHelper;
import com.welvirix.util.PreferenceUtil;
import com.midenor.boss.model.CameraSettingNew;
import com.midenor.local.ctrl.LocalController;
import com.midenor.local.ctrl.LocalListener;
import com.popup.BasePopup;

/**
 * Each control keeps a display value (what its label shows) and a set value (what is sent to the
 * camera), because the two use different scales or orderings.
 */
public class PreviewSettingPopup extends BasePopup<PreviewSettingPopup> {

    private TextView m_rebootBtn;

    private LocalController localController;
    /**
     * Address passed to every LocalController call, so setCamIP has to be called before the user
     * releases any slider or confirms shutdown.
     */
    private String camIP;
    /**
     * Compared against model names to pick the middle bitrate step; it must be non-null before
     * initControlUI or any bitrate slider event, since equals is called on it directly.
     */
    private String mCamType;

    private SeekBar m_ZoomSeekBar;
    private TextView m_ZoomValue;
    private float zoomValueDisplay;
    /**
     * Same number as the zoom slider progress, 0 to 10, sent as the zoom factor.
     */
    private int zoomValueSet;

    private SeekBar m_ExposureSeekBar;
    private TextView m_ExposureValue;
    private int exposureValueDisplay;
    /**
     * Camera exposure code 0 to 4, which does not run in slider order; exposureValueDisplay holds
     * the matching -2 to +2 label.
     */
    private int exposureValueSet;

    private SeekBar m_BitRateSeekBar;
    private TextView m_BitRateValue;
    private double bitrateValueDisplay;
    /**
     * Value actually sent by setBitRate; it uses a different unit from bitrateValueDisplay, which
     * is in Mbps.
     */
    private int bitrateValueSet;

    private SeekBar m_FilterSeekBar;
    private TextView m_FilterValue;
    private String filterValueDisplay;
    /**
     * Filter code 0 to 2, identical to the filter slider progress.
     */
    private int filterValueSet;

    private int resolutionValueDisplay;
    private int resolutionValueSet;

    private Button mOkBtn;
    private Button mCancelBtn;

    /**
     * Last settings passed to setCamSetting; initControlUI reads from it and returns early while
     * it is null.
     */
    private CameraSettingNew camSetting;

    /**
     * Kept separately from the base popup because it is used for string lookups and is cast to
     * Activity in shutdownCam.
     */
    private Context mContext;
    private final static String TAG = "PreviewSettingPopup";

    /**
     * Factory used in place of the protected constructor, returning a fresh popup with its own
     * controller.
     */
    public static PreviewSettingPopup create(Context context) {
        return new PreviewSettingPopup(context);
    }

    /**
     * Each popup builds its own LocalController, so commands from one popup share no controller
     * state with another.
     */
    protected PreviewSettingPopup(Context context) {
        mContext = context;
        setContext(context);
        localController = new LocalController();
    }

    @Override
    protected void initAttributes() {
        setContentView(R.layout.fragment_preview_setting, -1, -2);
        setFocusAndOutsideEnable(true);
        setBackgroundDimEnable(false);
    }

    public void setCamIP(String ip) {
        camIP = ip;
    }

    /**
     * Refreshes every control at once, so the views must already exist when this is called.
     */
    public void  setCamSetting(CameraSettingNew cam) {
        camSetting = cam;

        initControlUI();
    }

    public void setmCamType(String type) {
        mCamType = type;
    }

    /**
     * Moves each slider and label to match camSetting. setProgress fires the listeners'
     * onProgressChanged, which only rewrites labels, so loading settings sends nothing to the
     * camera.
     */
    public void initControlUI() {

        if (camSetting == null)
            return ;

        // Zoom codes are used directly as slider progress; a camera zoom of 3 gives progress 3 and
        // the label "3x".
        int cam_zoom = camSetting.getDzoom();
        zoomValueSet = cam_zoom;
        zoomValueDisplay = cam_zoom;
        int zoomDisplay = (int)zoomValueDisplay;
        m_ZoomSeekBar.setProgress(zoomValueSet);
        m_ZoomValue.setText(zoomDisplay + "x");

        int cam_exposure = camSetting.getExposure();
        int exposureProgressValue = 0;
        exposureValueSet = cam_exposure;
        // Camera exposure code to slider position: 4→0 (-2), 3→1 (-1), 0→2 (0), 1→3 (+1), 2→4
        // (+2). A code outside 0 to 4 leaves progress 0 and the display field unchanged.
        switch (cam_exposure) {
            case 0:
                exposureValueDisplay = 0;
                exposureProgressValue = 2;
                break;
            case 1:
                exposureValueDisplay = 1;
                exposureProgressValue = 3;
                break;
            case 2:
                exposureValueDisplay = 2;
                exposureProgressValue = 4;
                break;
            case 3:
                exposureValueDisplay = -1;
                exposureProgressValue = 1;
                break;
            case 4:
                exposureValueDisplay = -2;
                exposureProgressValue = 0;
                break;
        }
        m_ExposureValue.setText("" + exposureValueDisplay);
        m_ExposureSeekBar.setProgress(exposureProgressValue);

        // The bitrate starts at 0 here rather than being read from camSetting, so each model
        // branch below takes its default case: progress 2 and 4 Mbps.
        int cam_bitrate = 0;
        int bitrateProgress = 0;
        bitrateValueSet = cam_bitrate;
        // The three model groups share the 1 Mbps and 4 Mbps steps and differ only in the middle
        // one: 2.5, 2 or 1.2 Mbps.
        if (mCamType.equals("GHOST 4K+")) {
            switch (bitrateValueSet) {
                case 1000000:
                    bitrateProgress = 0;
                    bitrateValueDisplay = 1;
                    break;
                case 2500000:
                    bitrateProgress = 1;
                    bitrateValueDisplay = 2.5;
                    break;
                default:
                    bitrateProgress = 2;
                    bitrateValueDisplay = 4;
                    break;
            }

        } else if (mCamType.equals("GHOST X") || mCamType.equals("GHOST XL") || mCamType.equals("X3")) {
            switch (bitrateValueSet) {
                case 1000000:
                    bitrateProgress = 0;
                    bitrateValueDisplay = 1;
                    break;
                case 2000000:
                    bitrateProgress = 1;
                    bitrateValueDisplay = 2;
                    break;
                default:
                    bitrateProgress = 2;
                    bitrateValueDisplay = 4;
                    break;
            }

        } else {
            switch (bitrateValueSet) {
                case 1000000:
                    bitrateProgress = 0;
                    bitrateValueDisplay = 1;
                    break;
                case 1200000:
                    bitrateProgress = 1;
                    bitrateValueDisplay = 1.2;
                    break;
                default:
                    bitrateProgress = 2;
                    bitrateValueDisplay = 4;
                    break;
            }
        }
        // bitrateValueDisplay is a double, so concatenation prints "4.0Mbps" for 4 and "2.5Mbps"
        // for 2.5.
        m_BitRateValue.setText(bitrateValueDisplay + "Mbps");
        m_BitRateSeekBar.setProgress(bitrateProgress);

        int cam_filter = camSetting.getFilter();
        filterValueSet = cam_filter;
        // Codes 0 and 1 get their own names; any other code, including negatives, is labelled low
        // light.
        if (filterValueSet == 0)
            filterValueDisplay = mContext.getString(R.string.item_normal);
        else if (filterValueSet == 1)
            filterValueDisplay = mContext.getString(R.string.item_vivid);
        else
            filterValueDisplay =  mContext.getString(R.string.item_lowlight);
        // SeekBar clamps out-of-range progress, so a code above 2 puts the slider at its last
        // step, which agrees with the low-light label.
        m_FilterSeekBar.setProgress(filterValueSet);
        m_FilterValue.setText(filterValueDisplay);
    }

    @Override
    protected void initViews(View view, PreviewSettingPopup edit) {

        m_ZoomSeekBar = findViewById(R.id.zoom_seekBar);
        m_ZoomValue = findViewById(R.id.tv_zoom_value);
        // Eleven positions, 0 to 10, each equal to the zoom factor shown as "Nx".
        m_ZoomSeekBar.setMax(10);
        m_ZoomSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                m_ZoomValue.setText(i + "x");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Sending only on release means dragging across several positions issues one zoom
                // command, not one per step.
                zoomValueSet = seekBar.getProgress();
                setZoom();
            }
        });

        m_ExposureSeekBar = findViewById(R.id.exposure_seekBar);
        m_ExposureValue = findViewById(R.id.tv_exposure_value);
        // Five positions mapped to exposure -2 through +2 from left to right.
        m_ExposureSeekBar.setMax(4);
        m_ExposureSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                switch (i) {
                    case 0:
                        exposureValueDisplay = -2;
                        break;
                    case 1:
                        exposureValueDisplay = -1;
                        break;
                    case 2:
                        exposureValueDisplay = 0;
                        break;
                    case 3:
                        exposureValueDisplay = 1;
                        break;
                    case 4:
                        exposureValueDisplay = 2;
                        break;
                }
                m_ExposureValue.setText("" + exposureValueDisplay);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                int progress = seekBar.getProgress();
                // Inverse of the camera-to-slider table in initControlUI; the two switches must
                // change together or a reload will show a different step from the one sent.
                switch (progress) {
                    case 0:
                        exposureValueSet = 4;
                        break;
                    case 1:
                        exposureValueSet = 3;
                        break;
                    case 2:
                        exposureValueSet = 0;
                        break;
                    case 3:
                        exposureValueSet = 1;
                        break;
                    case 4:
                        exposureValueSet = 2;
                        break;
                }
                setExposure();
            }
        });

         m_BitRateSeekBar = findViewById(R.id.bitrate_seekBar);
         m_BitRateValue = findViewById(R.id.tv_bitrate_value);
         // Three steps: 1 Mbps, a model-dependent middle rate, and 4 Mbps.
         m_BitRateSeekBar.setMax(2);
         m_BitRateSeekBar.setProgress(bitrateValueSet);
         m_BitRateSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
             @Override
             public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                 if (i == 0) {
                     bitrateValueDisplay = 1;
                 } else if (i == 1) {
                     if (mCamType.equals("GHOST 4K+")) {
                         bitrateValueDisplay = 2.5;
                     } else if (mCamType.equals("GHOST X") || mCamType.equals("GHOST XL") || mCamType.equals("X3")) {
                         bitrateValueDisplay = 2;
                     } else {
                         bitrateValueDisplay = 1.2;
                     }
                 } else {
                     bitrateValueDisplay = 4;
                 }
                 m_BitRateValue.setText(bitrateValueDisplay + "Mbps");
             }

             @Override
             public void onStartTrackingTouch(SeekBar seekBar) {
             }

             @Override
             public void onStopTrackingTouch(SeekBar seekBar) {
                 // Each sent value is the displayed rate in bits divided by 8: 1,000,000/8 =
                 // 125000, 2,500,000/8 = 312500, 2,000,000/8 = 250000, 1,200,000/8 = 150000,
                 // 4,000,000/8 = 500000.
                 int progress = seekBar.getProgress();
                 if (progress == 0) {
                     bitrateValueSet = 125000;
                 } else if (progress == 1) {
                     if (mCamType.equals("GHOST 4K+")) {
                         bitrateValueSet = 312500;
                     } else if (mCamType.equals("GHOST X") || mCamType.equals("GHOST XL") || mCamType.equals("X3")) {
                         bitrateValueSet = 250000;
                     } else {
                         bitrateValueSet = 150000;
                     }
                 } else {
                     bitrateValueSet = 500000;
                 }
                 setBitRate();
             }
         });

         m_FilterSeekBar = findViewById(R.id.filter_seekBar);
         m_FilterValue = findViewById(R.id.tv_filter_value);
         // Progress doubles as the filter code, so no translation is needed on release.
         m_FilterSeekBar.setMax(2);
         m_FilterSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
             @Override
             public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                 if (i == 0) {
                     filterValueDisplay = mContext.getString(R.string.item_normal);
                 } else if (i == 1) {
                     filterValueDisplay = mContext.getString(R.string.item_vivid);
                 } else {
                     filterValueDisplay = mContext.getString(R.string.item_lowlight);
                 }
                 m_FilterValue.setText("" + filterValueDisplay);
             }

             @Override
             public void onStartTrackingTouch(SeekBar seekBar) {
             }

             @Override
             public void onStopTrackingTouch(SeekBar seekBar) {
                 filterValueSet = seekBar.getProgress();
                 setFilter();
             }
         });

        m_rebootBtn = findViewById(R.id.bt_reboot);
        // Although the field is named for rebooting, the click goes to shutdownCam, which asks for
        // confirmation before anything is sent.
        m_rebootBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shutdownCam();
            }
        });
    }

    public void intResolution() {

    }

    /**
     * Maps bitrateValueSet as a slider index to a new index and label: 1 stays 1 with 2.5 Mbps, 2
     * becomes 0 with 1 Mbps, and anything else becomes 2 with 4 Mbps. It updates only the label,
     * not the slider position.
     */
    public void initBitrate() {
        int defBitrate = 2;
        int camBitrate = PreferenceUtil.getInt("4K_bit", defBitrate);

        if (bitrateValueSet == 1){
            bitrateValueSet = 1;
            bitrateValueDisplay = 2.5;
        }else if (bitrateValueSet == 2){
            bitrateValueSet = 0;
            bitrateValueDisplay = 1;
        }else{
            bitrateValueSet = 2;
            bitrateValueDisplay = 4;
        }

        m_BitRateValue.setText(bitrateValueDisplay + "Mbps");
    }

    /**
     * Sends the zoom factor as a decimal string, e.g. "3". The callback only logs and does not
     * inspect the boolean result.
     */
    public void setZoom() {
        Log.d(TAG, "zoom value is" + zoomValueSet);
        localController.setZoom(camIP, zoomValueSet + "", new LocalListener.OnCommonResListener() {
            @Override
            public void onCommonRes(boolean result) {
                Log.d(TAG, "zoom set success");
            }
        });
    }

    /**
     * Sends the camera exposure code (0 to 4), not the -2 to +2 display value.
     */
    public void setExposure() {
        localController.setExposure(camIP, exposureValueSet + "", new LocalListener.OnCommonResListener() {
           @Override
           public void onCommonRes(boolean result) {
               Log.d(TAG, "exposure set success");
           }
        });
    }

    /**
     * Sends the divided-by-8 value chosen in onStopTrackingTouch, such as "312500".
     */
    public void setBitRate() {
        localController.setBitrate(camIP, bitrateValueSet + "", new LocalListener.OnCommonResListener() {
           @Override
           public void onCommonRes(boolean result) {
               Log.d(TAG, "bitrate set success");
           }
        });
    }

    public void setAbc() {

    }

    /**
     * Sends the filter code 0, 1 or 2 as a string; the callback ignores the result.
     */
    public void setFilter() {
        localController.setFilter(camIP, filterValueSet + "", new LocalListener.OnCommonResListener() {
            @Override
            public void onCommonRes(boolean result) {
                Log.d(TAG, "filter set success");
            }
         });
    }

    /**
     * Shows a yes/no dialog; only the "yes" listener contacts the camera, and "no" just closes the
     * dialog.
     */
    public void shutdownCam() {
        // mContext must be an Activity, since it is cast both for the dialog and for the
        // transition after shutdown.
        AlertDialogHelper.showConfirmDialog((Activity) mContext, mContext.getString(R.string.title_hint), mContext.getString(R.string.Control_shutdown_ask), mContext.getString(R.string.yes), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The shutdown request is sent only after confirmation, and its callback runs
                // whether result is true or false.
                localController.shutdown(camIP, new LocalListener.OnCommonResListener() {
                    @Override
                    public void onCommonRes(boolean result) {
                        Log.d(TAG, "shutdown set success");

                        Intent intent;
                        // After any shutdown response the app opens MainActivity and plays the
                        // stay and slide-out-right animations.
                        intent = new Intent(mContext, MainActivity.class);
                        mContext.startActivity(intent);
                        ((Activity) mContext).overridePendingTransition(
                                R.anim.stay, R.anim.trans_out_right);
                    }
                });
            }
        }, mContext.getString(R.string.no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
    }
}
