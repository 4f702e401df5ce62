/*
 * Builds the update dialog's view, fills it from the AppVersionDto returned by getAppVersion and
 * wires its four buttons, following the DialogFragment lifecycle. onCreateView inflates the layout
 * and creates the binding. onViewCreated reads isRequired and the version data to set
 * cancelability, texts and visibility. onResume widens the window, and onDestroyView drops the
 * binding. The binding field is the state these methods share, so views may be touched only
 * between onCreateView and onDestroyView.
 */
package uz.smartpay.merchant.ui.update;

import functions.AppVersionInitializer;

import stdlib.LazyHolder;

import kotlin.collections.CollectionsKt;

import databinding.UpdateDialogBinding;

import listeners.ChangelogTransform;
import listeners.DialogClickListener;

import format.SizeFormatter;

import kotlin.jvm.internal.Intrinsics;

import androidx.viewbinding.ViewBindings;

import kotlin.text.StringsKt;

import androidx.fragment.app.DialogFragment;

import android.app.Dialog;
import android.content.Context;
import android.os.BaseBundle;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import java.util.ArrayList;
import java.util.Set;

import uz.smartpay.merchant.R;
import uz.smartpay.merchant.data.model.AppVersionDto;

/**
 * In-app update prompt showing the latest version, the APK size and the non-blank changelog lines.
 * When the {@code required} argument is set the dialog cannot be dismissed and the "later" and
 * "skip" buttons are hidden.
 */
public final class UpdateDialogFragment extends DialogFragment {
    /**
     * Set by onCreateView and cleared by onDestroyView; every use in onViewCreated goes through
     * checkNotNull, which throws if it is null at that point.
     */
    public UpdateDialogBinding binding;

    /**
     * getAppVersion casts whatever getValue returns to AppVersionDto, so the holder must produce
     * that type or a ClassCastException follows.
     */
    public final LazyHolder appVersion$delegate = new LazyHolder(new AppVersionInitializer(3, this));

    /**
     * Returns false when the fragment has no arguments or the "required" key is absent, so a
     * dialog shown without arguments is optional and dismissible.
     */
    public final boolean isRequired() {
        BaseBundle arguments = getArguments();
        if (arguments == null) return false;
        return arguments.getBoolean("required", false);
    }

    public final AppVersionDto getAppVersion() {
        return (AppVersionDto) this.appVersion$delegate.getValue();
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        // Inflated with attachToRoot false, because the framework attaches a fragment's returned
        // view itself after this method returns.
        View view = inflater.inflate(2131492910, container, false);
        // Each required child is looked up in turn; the first missing one is reported by its resource name.
        int missingId = 2131296389;
        MaterialButton backgroundButton = (MaterialButton) ViewBindings.findChildViewById(view, 2131296389);
        if (backgroundButton != null) {
            missingId = 2131296410;
            TextView changelogText = (TextView) ViewBindings.findChildViewById(view, 2131296410);
            if (changelogText != null) {
                missingId = 2131296411;
                TextView changelogTitle = (TextView) ViewBindings.findChildViewById(view, 2131296411);
                if (changelogTitle != null) {
                    missingId = 2131296479;
                    MaterialButton downloadButton = (MaterialButton) ViewBindings.findChildViewById(view, 2131296479);
                    if (downloadButton != null) {
                        missingId = 2131296480;
                        LinearProgressIndicator downloadProgress = (LinearProgressIndicator) ViewBindings.findChildViewById(view, 2131296480);
                        if (downloadProgress != null) {
                            missingId = 2131296481;
                            TextView downloadStatus = (TextView) ViewBindings.findChildViewById(view, 2131296481);
                            if (downloadStatus != null) {
                                missingId = 2131296589;
                                MaterialButton laterButton = (MaterialButton) ViewBindings.findChildViewById(view, 2131296589);
                                if (laterButton != null) {
                                    missingId = 2131296817;
                                    MaterialButton skipButton = (MaterialButton) ViewBindings.findChildViewById(view, 2131296817);
                                    if (skipButton != null) {
                                        missingId = 2131296948;
                                        TextView sizeText = (TextView) ViewBindings.findChildViewById(view, 2131296948);
                                        if (sizeText != null) {
                                            missingId = 2131296950;
                                            TextView titleText = (TextView) ViewBindings.findChildViewById(view, 2131296950);
                                            if (titleText != null) {
                                                missingId = 2131296951;
                                                TextView messageText = (TextView) ViewBindings.findChildViewById(view, 2131296951);
                                                if (messageText != null) {
                                                    // The layout root must be a LinearLayout or this
                                                    // cast throws ClassCastException; the binding keeps
                                                    // it as its root.
                                                    LinearLayout root = (LinearLayout) view;
                                                    this.binding = new UpdateDialogBinding(root, backgroundButton, changelogText,
                                                            changelogTitle, downloadButton, downloadProgress, downloadStatus,
                                                            laterButton, skipButton, sizeText, titleText, messageText);
                                                    Intrinsics.checkNotNullExpressionValue(root, "getRoot(...)");
                                                    return root;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a lookup returned null; missingId then holds that view's id, whose
        // resource name goes into the exception message.
        String resourceName = view.getResources().getResourceName(missingId);
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        // With required set, neither the back key nor a touch outside cancels the dialog; the
        // dialog's own flags are set as well, and a null dialog is simply skipped.
        boolean required = isRequired();
        setCancelable(!required);
        Dialog dialog = getDialog();
        if (dialog != null) dialog.setCancelable(!required);
        Dialog dialog2 = getDialog();
        if (dialog2 != null) dialog2.setCanceledOnTouchOutside(!required);

        UpdateDialogBinding updaterDialogBinding = this.binding;
        Intrinsics.checkNotNull(updaterDialogBinding);
        updaterDialogBinding.titleText.setText(required ? R.string.update_dialog_title_required : R.string.update_dialog_title);
        UpdateDialogBinding updaterDialogBinding2 = this.binding;
        Intrinsics.checkNotNull(updaterDialogBinding2);
        // Only the optional message is formatted, with the latest version name and code; the
        // required message takes no arguments.
        updaterDialogBinding2.messageText.setText(required ? getString(R.string.update_dialog_message_required) : getString(R.string.update_dialog_message, getAppVersion().getLatest_version_name(), Integer.valueOf(getAppVersion().getLatest_version_code())));
        UpdateDialogBinding updaterDialogBinding3 = this.binding;
        Intrinsics.checkNotNull(updaterDialogBinding3);

        Context requireContext = requireContext();
        long apkSize = getAppVersion().getApkSize();
        // The unit follows apkSize: zero or less shows a dash, below 1,048,576 bytes it is divided
        // by 1024 with no decimals, otherwise by 1,048,576 with one decimal; for example 524,288
        // bytes gives 512 and 3,670,016 bytes gives 3.5.
        String bytes = apkSize <= 0 ? "—" : apkSize < 1048576 ? requireContext.getString(R.string.banner_apk_size_kb, SizeFormatter.formatDecimal(((double) apkSize) / 1024.0, 0)) : requireContext.getString(R.string.banner_apk_size_mb, SizeFormatter.formatDecimal(((double) apkSize) / 1048576.0, 1));
        Intrinsics.checkNotNullExpressionValue(bytes, "getString(...)");
        // Whichever form was chosen, the dash included, is inserted into the same size string.
        updaterDialogBinding3.sizeText.setText(getString(R.string.update_dialog_size, bytes));

        // Only non-blank changelog lines are shown.
        ArrayList nonBlank = new ArrayList<>();
        // Each entry is cast to String and kept in its original order; for example ["Fixes", " ",
        // "Speed"] leaves ["Fixes", "Speed"].
        for (Object entry : getAppVersion().getChangelog()) {
            if (!StringsKt.isBlank((String) entry)) {
                nonBlank.add(entry);
            }
        }
        UpdateDialogBinding updaterDialogBinding4 = this.binding;
        Intrinsics.checkNotNull(updaterDialogBinding4);
        // The title and text are hidden together when no non-blank line remains, so an empty
        // heading is never shown.
        updaterDialogBinding4.changelogTitle.setVisibility(nonBlank.isEmpty() ? View.GONE : View.VISIBLE);
        UpdateDialogBinding updaterDialogBinding5 = this.binding;
        Intrinsics.checkNotNull(updaterDialogBinding5);
        updaterDialogBinding5.changelogText.setVisibility(nonBlank.isEmpty() ? View.GONE : View.VISIBLE);
        UpdateDialogBinding updaterDialogBinding6 = this.binding;
        Intrinsics.checkNotNull(updaterDialogBinding6);
        // Lines are joined with a newline and no prefix or postfix, and ChangelogTransform maps
        // each line before joining. A limit of -1 means no truncation, so the "..." marker is
        // never added. The text is set even for an empty list, giving an empty string in a hidden
        // view.
        updaterDialogBinding6.changelogText.setText(CollectionsKt.joinToString(nonBlank, "\n", "", "", -1, "...", ChangelogTransform.INSTANCE));

        UpdateDialogBinding updaterDialogBinding7 = this.binding;
        Intrinsics.checkNotNull(updaterDialogBinding7);
        updaterDialogBinding7.laterButton.setVisibility(required ? View.GONE : View.VISIBLE);
        UpdateDialogBinding updaterDialogBinding8 = this.binding;
        Intrinsics.checkNotNull(updaterDialogBinding8);
        updaterDialogBinding8.skipButton.setVisibility(required ? View.GONE : View.VISIBLE);

        UpdateDialogBinding updaterDialogBinding9 = this.binding;
        Intrinsics.checkNotNull(updaterDialogBinding9);
        // Each button gets its own DialogClickListener bound to this fragment, told apart by the
        // second argument, 0 to 3; the later and skip listeners are attached even when those
        // buttons are hidden.
        updaterDialogBinding9.downloadButton.setOnClickListener(new DialogClickListener(this, 0));
        UpdateDialogBinding updaterDialogBinding10 = this.binding;
        Intrinsics.checkNotNull(updaterDialogBinding10);
        updaterDialogBinding10.backgroundButton.setOnClickListener(new DialogClickListener(this, 1));
        UpdateDialogBinding updaterDialogBinding11 = this.binding;
        Intrinsics.checkNotNull(updaterDialogBinding11);
        updaterDialogBinding11.laterButton.setOnClickListener(new DialogClickListener(this, 2));
        UpdateDialogBinding updaterDialogBinding12 = this.binding;
        Intrinsics.checkNotNull(updaterDialogBinding12);
        updaterDialogBinding12.skipButton.setOnClickListener(new DialogClickListener(this, 3));
    }

    @Override
    public final void onResume() {
        super.onResume();
        Dialog dialog = getDialog();
        // Without a dialog or its window there is nothing to resize, so the method returns early.
        if (dialog == null || dialog.getWindow() == null) return;
        Window window = dialog.getWindow();
        // A full-width window with content height, applied in onResume, when the dialog's window
        // exists.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Clearing the binding releases the destroyed view hierarchy while the fragment instance
        // may live on; the next onCreateView builds a new binding.
        this.binding = null;
    }
}
