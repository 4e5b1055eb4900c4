/*
 * Builds an edit form at runtime from a serialized UserAlumni passed as the extra "item", with one
 * row per UserAlumniWrap: a date field, a gender spinner or a plain text field. Each row view is
 * tagged with its wrap and kept in listInputView. On submit, updateValueUserAlumni walks those
 * rows and writes the input back into the same wrap objects, which PostUserAlumni then sends. Date
 * rows keep the picked Calendar in the EditText tag and show readable text, while the wrap holds
 * the yyyy-MM-dd form. When the response code is 200 the activity finishes with RESULT_OK and no
 * extras.
 */
package com.cyladex.dranefen.controller.other;

import android.app.DatePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyladex.dranefen.R;
import com.cyladex.dranefen.api.PostUserAlumni;
import com.cyladex.dranefen.data.GlobalData;
import com.cyladex.dranefen.data.other.UserAlumni;
import com.cyladex.dranefen.font.Fonts;
import com.cyladex.irfan.util.AppUtility;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public class BaseEditProfileAlumni extends BaseActivityNormalHeader
{
    protected static String TAG = "editprofile";

    protected LinearLayout containerForm;

    protected Button buttonChange;

    protected UserAlumni userAlumni;
    /**
     * This is the list returned by getAlumniWrap, and submitting changes its wraps in place before
     * they are posted.
     */
    protected ArrayList<UserAlumni.UserAlumniWrap> listItem;

    /**
     * Holds one row view per wrap, in the order they were added; each view's tag is its wrap,
     * which is how the values are written back later.
     */
    protected ArrayList<View> listInputView;

    /**
     * sdfForParameter is the server format and is pinned to Locale.US, so it parses the same on
     * any device. sdfForRead formats day, full month name and year using the device's default
     * locale, and is only used for display.
     */
    protected SimpleDateFormat sdfForParameter, sdfForRead;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_profile_alumni);
        setActionBarTitleAndActionBarLine("Edit Profile");

        sdfForRead = new SimpleDateFormat("dd MMMM yyyy");
        sdfForParameter = new SimpleDateFormat("yyyy-MM-dd", Locale.US);

        background = (ImageView) findViewById(R.id.background);
        buttonChange = (Button) findViewById(R.id.button_change);
        containerForm = (LinearLayout) findViewById(R.id.container_form);

        Bundle extra = getIntent().getExtras();
        // The extras must hold "item" as a serializable UserAlumni.
        userAlumni = (UserAlumni) extra.getSerializable("item");
        listItem = userAlumni.getAlumniWrap();

        buttonChange.setOnClickListener(this);

        listInputView = new ArrayList<View>();

        GlobalData globalData = GlobalData.getSingleton(getSelfActivity());
        globalData.applyButtonStyle(buttonChange);

        AppUtility.dpToPx(10, getSelfActivity());
        Fonts.getTypeFace("fonts/Roboto-Regular.ttf", getSelfActivity());

        // isDate is checked first, so a date wrap never reaches the gender or text branches. Each
        // non-date wrap must have a non-null parameter, because equals is called on it.
        for (UserAlumni.UserAlumniWrap item : listItem)
        {
            if (UserAlumni.isDate(item))
            {
                View view = View.inflate(getSelfActivity(), R.layout.custom_alumni_edittext, null);
                listInputView.add(view);
                view.setTag(item);
                containerForm.addView(view);

                final String textName = item.name;
                TextView text = (TextView) view.findViewById(R.id.text);
                text.setText(item.name);

                EditText editText = (EditText) view.findViewById(R.id.value);
                // A null value or "0000-00-00" counts as no date: the field stays empty and gets
                // no Calendar tag.
                if (item.value != null && !item.value.equals("0000-00-00"))
                {
                    try
                    {
                        Date date = sdfForParameter.parse(item.value);
                        Calendar calendar = Calendar.getInstance();
                        calendar.setTime(date);
                        // The Calendar tag, not the displayed text, is what updateValueUserAlumni
                        // turns back into a value.
                        editText.setTag(calendar);
                        editText.setText(sdfForRead.format(date));
                    }
                    catch (Exception e1)
                    {
                        e1.printStackTrace();
                    }
                }
                // Opening the picker on ACTION_DOWN and returning true consumes the touch, so the
                // EditText's own touch handling does not run.
                editText.setOnTouchListener(new View.OnTouchListener()
                {
                    @Override
                    public boolean onTouch(final View view, MotionEvent event)
                    {
                        if (event.getAction() == MotionEvent.ACTION_DOWN)
                        {
                            // An untagged field opens the picker at today's date; a tagged one
                            // opens at its stored date.
                            Calendar current = Calendar.getInstance();
                            if (view.getTag() != null)
                            {
                                current = (Calendar) view.getTag();
                            }
                            // When a tag exists, this is the same Calendar object, so picking a
                            // date changes it in place.
                            final Calendar calendar = current;
                            DatePickerDialog.OnDateSetListener onDateSetListener = new DatePickerDialog.OnDateSetListener()
                            {
                                @Override
                                public void onDateSet(DatePicker datePicker, int year, int month, int day)
                                {
                                    // DatePicker months are zero-based, like Calendar months, so
                                    // they pass through without adjustment.
                                    calendar.set(year, month, day);
                                    try
                                    {
                                        EditText editText = (EditText) view;
                                        editText.setText(sdfForRead.format(calendar.getTime()));
                                        // Re-tagging stores the Calendar for fields that had no
                                        // tag before.
                                        editText.setTag(calendar);
                                    }
                                    catch (Exception e)
                                    {
                                        e.printStackTrace();
                                    }
                                }
                            };

                            DatePickerDialog datePickerDialog =
                                    new DatePickerDialog(getSelfActivity(), onDateSetListener, calendar.get(Calendar.YEAR),
                                            calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
                            datePickerDialog.setTitle(textName);
                            datePickerDialog.show();
                            return true;
                        }
                        // Other touch actions are not consumed and fall through to the EditText.
                        return false;
                    }
                });
            }
            else if (item.parameter.equals("gender"))
            {
                View view = View.inflate(getSelfActivity(), R.layout.custom_alumni_spinner, null);
                view.setTag(item);
                listInputView.add(view);
                containerForm.addView(view);

                TextView text = (TextView) view.findViewById(R.id.text);
                text.setText(item.name);

                Spinner spinner = (Spinner) view.findViewById(R.id.value);
                // The two options are fixed labels, and the label text itself becomes the saved
                // value.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(getSelfActivity(), android.R.layout.simple_list_item_1);
                adapter.add("Male");
                adapter.add("Female");
                spinner.setAdapter(adapter);
                // Only an exact "Female" selects index 1. Any other value, including null or
                // "female", leaves index 0 selected, so saving writes "Male".
                if (item.value != null && item.value.equals(adapter.getItem(1)))
                {
                    spinner.setSelection(1);
                }
            }
            else
            {
                View view = View.inflate(getSelfActivity(), R.layout.custom_alumni_edittext, null);
                listInputView.add(view);
                view.setTag(item);
                containerForm.addView(view);

                TextView text = (TextView) view.findViewById(R.id.text);
                text.setText(item.name);

                EditText editText = (EditText) view.findViewById(R.id.value);
                if (item.parameter.equals("email"))
                {
                    // Only the row whose parameter is "email" gets the email keyboard variant.
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_WEB_EMAIL_ADDRESS);
                }

                // A null value shows as empty, and saving then writes back an empty string.
                editText.setText(item.value);
            }
        }
    }

    @Override
    public Intent getCommentIntent()
    {
        return null;
    }

    @Override
    public Intent getLoginIntent()
    {
        return null;
    }

    @Override
    public Intent getDetailIntent()
    {
        return null;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        return false;
    }

    /**
     * Must run before PostUserAlumni is built, because the request takes listItem. Its branches
     * mirror onCreate, so each R.id.value lookup finds the widget type that was inflated for that
     * wrap.
     */
    private void updateValueUserAlumni()
    {
        for (View view : listInputView)
        {
            UserAlumni.UserAlumniWrap item = (UserAlumni.UserAlumniWrap) view.getTag();
            AppUtility.logD("Alumni", "item " + item.name);
            if (UserAlumni.isDate(item))
            {
                EditText editText = (EditText) view.findViewById(R.id.value);
                AppUtility.logD("Alumni", "item is date");
                // An untagged date row keeps its original value, whether that was null,
                // "0000-00-00" or an unparsable string.
                if (editText.getTag() != null)
                {
                    Calendar calendar = (Calendar) editText.getTag();
                    AppUtility.logD("Alumni", "item value old " + item.value);
                    try
                    {
                        // Converts the picked date back to the yyyy-MM-dd form that the value was
                        // first parsed from.
                        item.value = sdfForParameter.format(calendar.getTime());
                        AppUtility.logD("Alumni", "item value new " + item.value);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
                }
            }
            else if (item.parameter.equals("gender"))
            {
                Spinner spinner = (Spinner) view.findViewById(R.id.value);
                item.value = (String) spinner.getSelectedItem();
            }
            else
            {
                EditText editText = (EditText) view.findViewById(R.id.value);
                item.value = editText.getText().toString();
            }
        }
    }

    /**
     * Returns no data, so the caller learns only that the save succeeded.
     */
    private void finishWithResult()
    {
        Intent intent = new Intent();
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public void onClick(View v)
    {
        super.onClick(v);

        if (v.getId() == buttonChange.getId())
        {
            // Inputs are copied into the wraps first, so the request carries the edited values.
            updateValueUserAlumni();
            final PostUserAlumni postProfile = new PostUserAlumni(this,
                    GlobalData.getSingleton(this).token, listItem);
            postProfile.setFinishHandler(new Runnable()
            {
                @Override
                public void run()
                {
                    if (loading != null)
                    {
                        loading.dismiss();
                        loading = null;
                    }

                    // Only code 200 finishes the screen; any other code shows the server message
                    // and keeps the form.
                    if (postProfile.code == 200)
                    {
                        finishWithResult();
                    }
                    else
                    {
                        AppUtility.showAlertOneNeutral(BaseEditProfileAlumni.this, postProfile.message);
                    }
                }
            });
            loading = AppUtility.showLoading(loading, this);
            postProfile.executeAjax();
        }

    }
}
