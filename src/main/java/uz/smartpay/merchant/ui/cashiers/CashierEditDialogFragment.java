/*
 * Dialog that creates a cashier or edits one and keeps its payment method, details and amounts in
 * text fields. The arguments supply a key-to-label map of methods and a currency. The keys and
 * labels are kept as two lists in the same order, so an index links a dropdown label to its method
 * key. A new cashier gets default values, while an existing CashierDto fills every field from its
 * data. Choosing a method switches the details field between text and number input, and the brand
 * hint matches the card number's prefix against the selected method.
 */
package uz.smartpay.merchant.ui.cashiers;

import stdlib.UnsafeLazy;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;

import kotlin.jvm.functions.Function1;

import androidx.fragment.app.DialogFragment;

import kotlin.text.StringsKt;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ScrollView;
import android.widget.TextView;

import bindings.FragmentCashierEditBinding;

import cards.CardUtils;

import cashiers.ActionClickListener;
import cashiers.DetailsTextWatcher;
import cashiers.MethodItemClickListener;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.textfield.MaterialAutoCompleteTextView;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;


import initializers.LazyInitializer;

import java.io.Serializable;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import uz.smartpay.merchant.data.model.CashierDto;

public final class CashierEditDialogFragment extends DialogFragment {
    /**
     * Set in onCreateView and cleared in onDestroyView. The methods below read it without null
     * checks, so they may only run while the view exists.
     */
    public FragmentCashierEditBinding binding;
    public Function1 callback;
    public boolean isEdited;
    /**
     * Always the same length as methodLabels, with matching indices: methodKeys.get(i) is the key
     * for the label at methodLabels.get(i).
     */
    public List methodKeys;
    public List methodLabels;
    /**
     * Its value is a CashierDto or null. Null means the dialog is creating a new cashier, and it
     * decides both the title and the defaults in onViewCreated.
     */
    public final UnsafeLazy cashierLazy;

    public CashierEditDialogFragment() {
        // Both lists start as the same empty list, so any lookup that runs before onViewCreated
        // finds nothing instead of hitting null. onViewCreated replaces each with its own list.
        List emptyList = CollectionsKt.emptyList();
        this.methodKeys = emptyList;
        this.methodLabels = emptyList;
        LazyInitializer initializer = new LazyInitializer(2, this);
        this.cashierLazy = new UnsafeLazy(initializer);
    }

    // Plain decimal text without trailing zeros.
    public static String formatAmount(double d) {
        // BigDecimal.valueOf goes through the double's shortest decimal text. For example, 1000.0
        // becomes 1000.0, stripping the trailing zeros gives 1E+3, and toPlainString then prints
        // "1000", while 0.25 stays "0.25".
        BigDecimal bigDecimalValueOf = BigDecimal.valueOf(d);
        // Zero gets its own branch, which builds 0 with scale 0, so any zero input, 0.0 included,
        // comes out as "0".
        if (bigDecimalValueOf.signum() == 0) {
            bigDecimalValueOf = new BigDecimal(BigInteger.ZERO, 0);
        } else {
            bigDecimalValueOf = bigDecimalValueOf.stripTrailingZeros();
        }
        // toPlainString is used because toString would give exponent text such as 1E+3 after the
        // zeros are stripped.
        String plainString = bigDecimalValueOf.toPlainString();
        return plainString;
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        this.binding = null;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // There may be no dialog or no window at this point, so each is checked before the layout
        // is set.
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // The dialog spans the full width and its height fits the content.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Serializable serializable;
        Bundle bundle = getArguments();
        if (bundle != null) {
            serializable = bundle.getSerializable("methods");
        } else {
            serializable = null;
        }
        // A missing "methods" argument, or one that is not a HashMap, falls back to an empty map instead
        // of failing.
        Map methods = serializable instanceof HashMap ? (HashMap) serializable : null;
        if (methods == null) {
            methods = MapsKt.emptyMap();
        }
        // The keys follow the map's iteration order. A HashMap does not define that order, but the
        // labels are built by walking this same list, so the two lists always line up index by
        // index.
        List keyList = CollectionsKt.toList(methods.keySet());
        this.methodKeys = keyList;
        List list = keyList;
        ArrayList arrayList = new ArrayList(list.size());
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String str = (String) methods.get((String) it.next());
            // A key with no label gets an empty string, so the label list never becomes shorter
            // than the key list.
            if (str == null) {
                str = "";
            }
            arrayList.add(str);
        }
        this.methodLabels = arrayList;
        FragmentCashierEditBinding fragmentCashierEditBinding = this.binding;
        MaterialAutoCompleteTextView materialAutoCompleteTextView = (MaterialAutoCompleteTextView) fragmentCashierEditBinding.methodInput;
        // Only labels are shown in the dropdown. getSelectedMethodKey later turns the displayed
        // label back into its key by index.
        String[] strArr = (String[]) this.methodLabels.toArray(new String[0]);
        materialAutoCompleteTextView.setSimpleItems(strArr);
        FragmentCashierEditBinding fragmentCashierEditBinding2 = this.binding;
        CashierDto cashierDto = (CashierDto) this.cashierLazy.getValue();
        // The title resource depends only on whether a cashier was supplied: one ID for a new
        // cashier and the other for an existing one.
        int i = 2131951732;
        if (cashierDto != null) {
            i = 2131951722;
        }
        TextView textView = (TextView) fragmentCashierEditBinding2.titleText;
        textView.setText(i);
        CashierDto cashierDto2 = (CashierDto) this.cashierLazy.getValue();
        Bundle bundle2 = getArguments();
        String string = null;
        if (bundle2 != null) {
            string = bundle2.getString("currency");
        }
        // With no "currency" argument the default is "UZS". It is only written into the field for
        // a new cashier.
        if (string == null) {
            string = "UZS";
        }
        if (cashierDto2 == null) {
            // If "uzcard" is not among the keys, selectMethod falls back to the first method. The
            // four fields below are then filled with their fixed starting values as text.
            selectMethod("uzcard");
            FragmentCashierEditBinding fragmentCashierEditBinding3 = this.binding;
            ((TextInputEditText) fragmentCashierEditBinding3.currencyInput).setText(string);
            FragmentCashierEditBinding fragmentCashierEditBinding4 = this.binding;
            ((TextInputEditText) fragmentCashierEditBinding4.exchangeRateInput).setText("1");
            FragmentCashierEditBinding fragmentCashierEditBinding5 = this.binding;
            ((TextInputEditText) fragmentCashierEditBinding5.minAmountInput).setText("1000");
            FragmentCashierEditBinding fragmentCashierEditBinding6 = this.binding;
            ((TextInputEditText) fragmentCashierEditBinding6.maxAmountInput).setText("50000000");
        } else {
            // selectMethod already refreshes the brand hint, but at that point the details field
            // is still empty, so the hint has to be refreshed again at the end of this branch.
            selectMethod(cashierDto2.getMethodKey());
            FragmentCashierEditBinding fragmentCashierEditBinding7 = this.binding;
            String str;
            // For card methods the stored details go through CardUtils.format before display. Any
            // other method shows its details unchanged.
            if (cashierDto2.isCard()) {
                Set cardMethods = CardUtils.supportedMethods;
                str = CardUtils.format(cashierDto2.getDetails());
            } else {
                str = cashierDto2.getDetails();
            }
            ((TextInputEditText) fragmentCashierEditBinding7.detailsInput).setText(str);
            FragmentCashierEditBinding fragmentCashierEditBinding8 = this.binding;
            ((TextInputEditText) fragmentCashierEditBinding8.holderInput).setText(cashierDto2.getHolder());
            FragmentCashierEditBinding fragmentCashierEditBinding9 = this.binding;
            ((TextInputEditText) fragmentCashierEditBinding9.nameInput).setText(cashierDto2.getName());
            FragmentCashierEditBinding fragmentCashierEditBinding10 = this.binding;
            ((TextInputEditText) fragmentCashierEditBinding10.currencyInput).setText(cashierDto2.getCurrency());
            FragmentCashierEditBinding fragmentCashierEditBinding11 = this.binding;
            // Amounts go through formatAmount, so a stored 50000000.0 appears as "50000000" rather
            // than "5.0E7".
            String strFormatAmount = formatAmount(cashierDto2.getExchangeRate());
            ((TextInputEditText) fragmentCashierEditBinding11.exchangeRateInput).setText(strFormatAmount);
            FragmentCashierEditBinding fragmentCashierEditBinding12 = this.binding;
            String strFormatAmount2 = formatAmount(cashierDto2.getMinAmount());
            ((TextInputEditText) fragmentCashierEditBinding12.minAmountInput).setText(strFormatAmount2);
            FragmentCashierEditBinding fragmentCashierEditBinding13 = this.binding;
            String strFormatAmount3 = formatAmount(cashierDto2.getMaxAmount());
            ((TextInputEditText) fragmentCashierEditBinding13.maxAmountInput).setText(strFormatAmount3);
            // Now that the details field holds the card number, the hint can be matched against
            // it.
            updateBrandHint();
        }
        FragmentCashierEditBinding fragmentCashierEditBinding14 = this.binding;
        ((MaterialAutoCompleteTextView) fragmentCashierEditBinding14.methodInput).setOnItemClickListener(new MethodItemClickListener(this));
        FragmentCashierEditBinding fragmentCashierEditBinding15 = this.binding;
        TextInputEditText textInputEditText = (TextInputEditText) fragmentCashierEditBinding15.detailsInput;
        textInputEditText.addTextChangedListener(new DetailsTextWatcher(0, this));
        FragmentCashierEditBinding fragmentCashierEditBinding16 = this.binding;
        ((MaterialButton) fragmentCashierEditBinding16.saveButton).setOnClickListener(new ActionClickListener(this, 0));
        FragmentCashierEditBinding fragmentCashierEditBinding17 = this.binding;
        ((MaterialButton) fragmentCashierEditBinding17.cancelButton).setOnClickListener(new ActionClickListener(this, 1));
    }

    /**
     * Shows the hint only if the selected method is a card method, a brand is recognised from the
     * digits, and at least six digits have been typed. In every other case the hint is hidden.
     */
    public final void updateBrandHint() {
        int iColor;
        String selectedKey = getSelectedMethodKey();
        if (CardUtils.supportedMethods.contains(selectedKey)) {
            FragmentCashierEditBinding fragmentCashierEditBinding = this.binding;
            Editable text = ((TextInputEditText) fragmentCashierEditBinding.detailsInput).getText();
            String str;
            if (text == null || (str = text.toString()) == null) {
                str = "";
            }
            // Keeps only the digits, so "8600 1234 5678" becomes "860012345678".
            StringBuilder sb = new StringBuilder();
            int length = str.length();
            for (int i = 0; i < length; i++) {
                char cCharAt = str.charAt(i);
                if (Character.isDigit(cCharAt)) {
                    sb.append(cCharAt);
                }
            }
            String string = sb.toString();
            Set cardMethods = CardUtils.supportedMethods;
            StringBuilder sb2 = new StringBuilder();
            int length2 = string.length();
            for (int i2 = 0; i2 < length2; i2++) {
                char cCharAt2 = string.charAt(i2);
                if (Character.isDigit(cCharAt2)) {
                    sb2.append(cCharAt2);
                }
            }
            String string2 = sb2.toString();
            // Detect the card brand from the number's prefix.
            String str2;
            // With fewer than four digits no brand is chosen, so "860" shows no hint.
            if (string2.length() >= 4) {
                // The prefixes are checked in this order, so "8600…" gives uzcard and "9860…"
                // gives humo before the single-digit "4" test for visa is tried.
                if (string2.startsWith("8600") || string2.startsWith("5614")) {
                    str2 = "uzcard";
                } else if (string2.startsWith("9860")) {
                    str2 = "humo";
                } else if (string2.startsWith("4")) {
                    str2 = "visa";
                } else {
                    // The string holds only digits, so these conversions succeed, and the fallback
                    // 0 lies outside both ranges. "5312…" gives 53, which is in 51–55; "2300…"
                    // gives 2300, which is in 2221–2720; both count as mastercard. "6011…" matches
                    // neither and gives no brand.
                    Integer twoDigitPrefix = StringsKt.toIntOrNull(StringsKt.take(string2, 2));
                    int twoDigits;
                    if (twoDigitPrefix != null) {
                        twoDigits = twoDigitPrefix;
                    } else {
                        twoDigits = 0;
                    }
                    Integer fourDigitPrefix = StringsKt.toIntOrNull(StringsKt.take(string2, 4));
                    int fourDigits;
                    if (fourDigitPrefix != null) {
                        fourDigits = fourDigitPrefix;
                    } else {
                        fourDigits = 0;
                    }
                    if (51 <= twoDigits && twoDigits < 56 || 2221 <= fourDigits && fourDigits < 2721) {
                        str2 = "mastercard";
                    } else {
                        str2 = "";
                    }
                }
            } else {
                str2 = "";
            }
            // A recognised brand still needs six digits. For example, "86001" has a brand but only
            // five digits, so the hint stays hidden.
            if (!StringsKt.isBlank(str2) && string2.length() >= 6) {
                // Rebuilds the key-to-label map from the two parallel lists. Keys come from a
                // map's key set, so none are duplicated.
                Map map = MapsKt.toMap(CollectionsKt.zip(this.methodKeys, this.methodLabels));
                FragmentCashierEditBinding fragmentCashierEditBinding2 = this.binding;
                TextView textView = (TextView) fragmentCashierEditBinding2.brandHint;
                textView.setVisibility(View.VISIBLE);
                FragmentCashierEditBinding fragmentCashierEditBinding4;
                // A match between the detected brand and the selected method uses one color and
                // message, and a mismatch uses the other. Both messages take the detected brand's
                // label, or an empty string if no method has that key.
                if (str2.equals(selectedKey)) {
                    FragmentCashierEditBinding fragmentCashierEditBinding3 = this.binding;
                    iColor = ContextCompat.getColor(requireContext(), 2131100440);
                    ((TextView) fragmentCashierEditBinding3.brandHint).setTextColor(iColor);
                    fragmentCashierEditBinding4 = this.binding;
                    String str3 = (String) map.get(str2);
                    str = getString(
                            2131951711,
                            str3 != null ? str3 : "");
                } else {
                    FragmentCashierEditBinding fragmentCashierEditBinding5 = this.binding;
                    iColor = ContextCompat.getColor(requireContext(), 2131100443);
                    ((TextView) fragmentCashierEditBinding5.brandHint).setTextColor(iColor);
                    fragmentCashierEditBinding4 = this.binding;
                    String str4 = (String) map.get(str2);
                    str = getString(
                            2131951712,
                            str4 != null ? str4 : "");
                }
                ((TextView) fragmentCashierEditBinding4.brandHint).setText(str);
                // Returning here skips the hide step below.
                return;
            }
        }
        // Reached for non-card methods, for unrecognised or too-short numbers, and when nothing is
        // selected.
        FragmentCashierEditBinding fragmentCashierEditBinding7 = this.binding;
        TextView textView2 = (TextView) fragmentCashierEditBinding7.brandHint;
        textView2.setVisibility(View.GONE);
    }

    public final void updateDetailsInputType(String str) {
        boolean isCard;
        // A null key, which selectMethod passes when there are no methods, counts as not a card.
        if (str != null) {
            Set cardMethods = CardUtils.supportedMethods;
            isCard = CardUtils.supportedMethods.contains(str);
        } else {
            isCard = false;
        }
        FragmentCashierEditBinding fragmentCashierEditBinding = this.binding;
        ((TextInputLayout) fragmentCashierEditBinding.detailsLayout).setHint(2131951719);
        FragmentCashierEditBinding fragmentCashierEditBinding2 = this.binding;
        TextInputEditText detailsInput = (TextInputEditText) fragmentCashierEditBinding2.detailsInput;
        // 1 and 2 are Android's InputType text and number classes, so card methods get numeric
        // input and all other methods get plain text.
        int i = 1;
        if (isCard) {
            i = 2;
        }
        detailsInput.setInputType(i);
        // The card or non-card status may have just changed, so the hint is recomputed.
        updateBrandHint();
    }

    public final void selectMethod(String str) {
        int iIndexOf;
        // An unknown key gives -1 and falls back to index 0, the first method. With no methods at
        // all, both getOrNull calls below return null: the field shows "" and the details input
        // becomes plain text.
        Integer numValueOf = Integer.valueOf(this.methodKeys.indexOf(str));
        if (numValueOf.intValue() < 0) {
            numValueOf = null;
        }
        if (numValueOf != null) {
            iIndexOf = numValueOf.intValue();
        } else {
            iIndexOf = 0;
        }
        FragmentCashierEditBinding fragmentCashierEditBinding = this.binding;
        String str2 = (String) CollectionsKt.getOrNull(this.methodLabels, iIndexOf);
        if (str2 == null) {
            str2 = "";
        }
        ((MaterialAutoCompleteTextView) fragmentCashierEditBinding.methodInput).setText(str2, false);
        updateDetailsInputType((String) CollectionsKt.getOrNull(this.methodKeys, iIndexOf));
    }

    public final String getSelectedMethodKey() {
        String str;
        FragmentCashierEditBinding fragmentCashierEditBinding = this.binding;
        Editable text = ((MaterialAutoCompleteTextView) fragmentCashierEditBinding.methodInput).getText();
        if (text == null || (str = text.toString()) == null) {
            str = "";
        }
        // The key is found through the label's position. If two keys share a label, indexOf
        // returns the first one, so that key wins. Text that matches no label gives -1, getOrNull
        // returns null, and the result is "".
        String str2 = (String) CollectionsKt.getOrNull(this.methodKeys, this.methodLabels.indexOf(str));
        return str2 == null ? "" : str2;
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle savedInstanceState) {
        // As in the list screen, i always holds the ID being looked up so the exception below can
        // name the missing view.
        View inflate = layoutInflater.inflate(2131492909, viewGroup, false);
        int i = 2131296388;
        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131296388);
        if (textView != null) {
            i = 2131296393;
            MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(inflate, 2131296393);
            if (materialButton != null) {
                i = 2131296446;
                TextInputEditText textInputEditText = (TextInputEditText) ViewBindings.findChildViewById(inflate, 2131296446);
                if (textInputEditText != null) {
                    i = 2131296469;
                    TextInputEditText textInputEditText2 = (TextInputEditText) ViewBindings.findChildViewById(inflate, 2131296469);
                    if (textInputEditText2 != null) {
                        i = 2131296470;
                        TextInputLayout textInputLayout = (TextInputLayout) ViewBindings.findChildViewById(inflate, 2131296470);
                        if (textInputLayout != null) {
                            i = 2131296497;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, 2131296497);
                            if (textView2 != null) {
                                i = 2131296552;
                                TextInputEditText textInputEditText3 = (TextInputEditText) ViewBindings.findChildViewById(inflate, 2131296552);
                                if (textInputEditText3 != null) {
                                    i = 2131296640;
                                    TextInputEditText textInputEditText4 = (TextInputEditText) ViewBindings.findChildViewById(inflate, 2131296640);
                                    if (textInputEditText4 != null) {
                                        i = 2131296645;
                                        MaterialAutoCompleteTextView materialAutoCompleteTextView = (MaterialAutoCompleteTextView) ViewBindings.findChildViewById(inflate, 2131296645);
                                        if (materialAutoCompleteTextView != null) {
                                            i = 2131296646;
                                            TextInputLayout textInputLayout2 = (TextInputLayout) ViewBindings.findChildViewById(inflate, 2131296646);
                                            if (textInputLayout2 != null) {
                                                i = 2131296648;
                                                TextInputEditText textInputEditText5 = (TextInputEditText) ViewBindings.findChildViewById(inflate, 2131296648);
                                                if (textInputEditText5 != null) {
                                                    i = 2131296649;
                                                    TextInputLayout textInputLayout3 = (TextInputLayout) ViewBindings.findChildViewById(inflate, 2131296649);
                                                    if (textInputLayout3 != null) {
                                                        i = 2131296682;
                                                        TextInputEditText textInputEditText6 = (TextInputEditText) ViewBindings.findChildViewById(inflate, 2131296682);
                                                        if (textInputEditText6 != null) {
                                                            i = 2131296754;
                                                            // This view, and the two checked after the next
                                                            // button, are only required to exist and are not
                                                            // passed to the binding.
                                                            if (((TextView) ViewBindings.findChildViewById(inflate, 2131296754)) != null) {
                                                                i = 2131296755;
                                                                TextInputEditText textInputEditText7 = (TextInputEditText) ViewBindings.findChildViewById(inflate, 2131296755);
                                                                if (textInputEditText7 != null) {
                                                                    i = 2131296756;
                                                                    if (((TextInputLayout) ViewBindings.findChildViewById(inflate, 2131296756)) != null) {
                                                                        i = 2131296781;
                                                                        MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(inflate, 2131296781);
                                                                        if (materialButton2 != null) {
                                                                            i = 2131296782;
                                                                            if (((LinearProgressIndicator) ViewBindings.findChildViewById(inflate, 2131296782)) != null) {
                                                                                ScrollView scrollView = (ScrollView) inflate;
                                                                                // The binding is built from the root and fifteen
                                                                                // child views in one constructor call, so the
                                                                                // argument order must match that constructor's
                                                                                // parameters.
                                                                                this.binding = new FragmentCashierEditBinding(scrollView, textView, materialButton, textInputEditText, textInputEditText2, textInputLayout, textView2, textInputEditText3, textInputEditText4, materialAutoCompleteTextView, textInputLayout2, textInputEditText5, textInputLayout3, textInputEditText6, textInputEditText7, materialButton2);
                                                                                return scrollView;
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
                                }
                            }
                        }
                    }
                }
            }
        }
        // Only reached when a lookup returned null; the message names that view's resource through
        // getResourceName.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }
}
