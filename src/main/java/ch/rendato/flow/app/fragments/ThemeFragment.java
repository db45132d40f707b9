/*
 * Creates a new three-colour theme or edits a stored one, depending on whether an id argument is
 * present. onCreateView binds the preview background, the name field and three colour pickers, and
 * registers this fragment as observer of all three. onResume loads mTheme and pushes it into the
 * views through setThemeDisplay; each colour pick writes into mTheme and redraws. Toolbar action 0
 * saves and action 1 deletes, and delete is offered only when editing; both pop back through
 * MainActivity. Expanding one picker collapses the other two.
 */
package ch.rendato.flow.app.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.activities.MainActivity;
import ch.rendato.flow.app.database.FlowDatabase;
import ch.rendato.flow.app.model.theme.Theme;
import ch.rendato.flow.app.util.Logger;
import ch.rendato.flow.app.views.BackgroundView;
import ch.rendato.flow.app.views.GrowingColorPicker;

import com.nispok.snackbar.Snackbar;
import com.nispok.snackbar.enums.SnackbarType;

public class ThemeFragment extends SuperFragment implements GrowingColorPicker.GrowingColorPickerObserver {

    /**
     * Argument key for the long id of the theme to edit.
     */
    public static final String EXTRA_THEME_ID = "extrathemeid";

    private BackgroundView mBackgroundView;
    private EditText mThemeNameEditText;

    private GrowingColorPicker mPickerTop;
    private GrowingColorPicker mPickerMiddle;
    private GrowingColorPicker mPickerBottom;

    /**
     * Theme shown in the editor; colour picks change it in place, and it reaches the database only
     * through saveTheme or deleteTheme.
     */
    private Theme mTheme;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        RelativeLayout mainLayout = (RelativeLayout) inflater.inflate(R.layout.f_theme, container, false);

        mBackgroundView = (BackgroundView) mainLayout.findViewById(R.id.f_theme_backgroundview);
        mThemeNameEditText = (EditText) mainLayout.findViewById(R.id.f_theme_name);

        mPickerTop = (GrowingColorPicker) mainLayout.findViewById(R.id.f_theme_picker_top);
        mPickerMiddle = (GrowingColorPicker) mainLayout.findViewById(R.id.f_theme_picker_middle);
        mPickerBottom = (GrowingColorPicker) mainLayout.findViewById(R.id.f_theme_picker_bottom);

        // All three pickers report to this one observer, so the callbacks tell them apart by view
        // id.
        mPickerTop.setGrowingColorPickerObserver(this);
        mPickerMiddle.setGrowingColorPickerObserver(this);
        mPickerBottom.setGrowingColorPickerObserver(this);

        return mainLayout;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Whether EXTRA_THEME_ID is present decides edit versus create mode; getName and
        // getNumberOfActions use the same check, so they stay consistent with the loaded theme.
        // The theme is loaded once, so a later resume keeps the colours picked but not saved.
        if (mTheme == null) {
            if (getArguments() != null && getArguments().containsKey(EXTRA_THEME_ID)) {
                long themeId = getArguments().getLong(EXTRA_THEME_ID);
                mTheme = getApplication().getFlowDatabase().getThemeById(themeId);
            } else {
                // A new theme starts with an empty name and gray in all three slots.
                mTheme = new Theme("", Color.GRAY, Color.GRAY, Color.GRAY, true);
            }
        }
        setThemeDisplay();
    }

    private void setThemeDisplay() {
        // The name is copied only while the field is blank, so the redraw after each colour pick
        // keeps what the user typed: after typing "Sea" and picking a colour, the field still
        // reads "Sea".
        if (!isNameSet()) {
            mThemeNameEditText.setText(mTheme.getName());
        }
        mBackgroundView.setTheme(mTheme);
        mPickerTop.setCurrentColor(mTheme.getTopColor());
        mPickerMiddle.setCurrentColor(mTheme.getMiddleColor());
        mPickerBottom.setCurrentColor(mTheme.getBottomColor());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public boolean showToolbar() {
        return true;
    }

    @Override
    public String getName(Context context) {
        if (getArguments() != null && getArguments().containsKey(EXTRA_THEME_ID)) {
            return context.getString(R.string.f_theme_title_edit);
        } else {
            return context.getString(R.string.f_theme_title_new);
        }
    }

    @Override
    public int getNumberOfActions() {
        // Two actions expose index 0 (save) and index 1 (delete) while editing; a new theme gets
        // only save.
        if (getArguments() != null && getArguments().containsKey(EXTRA_THEME_ID)) {
            return 2;
        } else {
            return 1;
        }
    }

    @Override
    public int getActionResId(int index) {
        switch (index) {
            case 0:
                return R.drawable.ic_action_save;
            // Any index other than 0 maps to the delete icon; given getNumberOfActions, that can
            // only be index 1.
            default:
                return R.drawable.ic_action_delete;
        }
    }

    @Override
    public void onActionClicked(int index) {
        switch (index) {
            case 0:
                // The keyboard is hidden first, so it is not left open when the fragment is popped
                // after saving.
                hideKeyboard();
                saveTheme();
                break;
            case 1:
                // Delete needs a stored id; afterwards the cycle provider is refreshed and the
                // editor is popped.
                if (mTheme.hasId()) {
                    FlowDatabase flowDatabase = getApplication().getFlowDatabase();
                    flowDatabase.deleteTheme(mTheme);
                    getApplication().getCycleProvider().forceRefresh();
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.pop();
                } else {
                    Logger.logWarning(this, "Click on delete button. But mTheme has no id.");
                }
                break;
        }
    }

    private void hideKeyboard() {
        // The field is null until onCreateView has run, and the picker callbacks can also call
        // this.
        if (mThemeNameEditText != null) {
            InputMethodManager imm = (InputMethodManager)getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mThemeNameEditText.getWindowToken(), 0);
        }
    }

    private boolean isNameSet() {
        // The text is trimmed, so a name of only spaces counts as unset.
        return !"".equals(mThemeNameEditText.getText().toString().trim());
    }

    private String getName() {
        return mThemeNameEditText.getText().toString().trim();
    }

    private void saveTheme() {
        // Without a name a snackbar is shown, nothing is saved and the editor stays open.
        if (!isNameSet()) {
            Snackbar.with(getContext())
                    .type(SnackbarType.MULTI_LINE)
                    .text(R.string.f_theme_no_name)
                    .show(getActivity());
            Logger.logError(this, "No name is set.");
        } else {
            if (mTheme == null) {
                Logger.logError(this, "Theme is null. Aborting.");
            } else {
                FlowDatabase flowDatabase = getApplication().getFlowDatabase();
                // The trimmed field text replaces the theme's name just before it is written.
                mTheme.setName(getName());
                // hasId decides between update and insert; only the update path forces a cycle
                // refresh.
                if (mTheme.hasId()) {

                    Logger.logInfo(this, "Saving existing theme.");
                    flowDatabase.modifyTheme(mTheme);
                    getApplication().getCycleProvider().forceRefresh();
                } else {
                    Logger.logInfo(this, "Saving new theme.");
                    flowDatabase.createTheme(mTheme);
                }
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.pop();
            }
        }
    }

    @Override
    public void onExpanding(View view) {
        hideKeyboard();
        // Each case collapses the two other pickers; ids outside the three pickers are ignored.
        switch (view.getId()) {
            case R.id.f_theme_picker_top:
                mPickerMiddle.collapse();
                mPickerBottom.collapse();
                break;
            case R.id.f_theme_picker_middle:
                mPickerTop.collapse();
                mPickerBottom.collapse();
                break;
            case R.id.f_theme_picker_bottom:
                mPickerTop.collapse();
                mPickerMiddle.collapse();
                break;
        }
    }

    @Override
    public void onExpanded(View view) {

    }

    @Override
    public void onCollapsing(View view) {
        // The keyboard is hidden on collapse as well as on expand.
        hideKeyboard();
    }

    @Override
    public void onCollapsed(View view) {

    }

    @Override
    public void onColorSelected(View view, int color) {
        // The picked colour goes into the slot matching the picker's id, then setThemeDisplay
        // redraws the background and all three pickers from mTheme.
        switch (view.getId()) {
            case R.id.f_theme_picker_top:
                mTheme.setTopColor(color);
                break;
            case R.id.f_theme_picker_middle:
                mTheme.setMiddleColor(color);
                break;
            case R.id.f_theme_picker_bottom:
                mTheme.setBottomColor(color);
                break;
        }
        setThemeDisplay();
    }
}
