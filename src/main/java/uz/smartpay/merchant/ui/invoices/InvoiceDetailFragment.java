/*
 * Shows the details of one invoice: it inflates a fixed layout into a binding, wires the toolbar,
 * dismisses the matching notification and starts two collectors in the view lifecycle scope. The
 * view model is created lazily through ViewModelLazy from a shared owner lazy and a factory.
 * addDetailRow appends label/value rows to the details container, so the order in which it is
 * called sets the order shown on screen. Rows whose copyable flag is set get a click listener that
 * receives the row's value. The binding exists only between onCreateView and onDestroyView, and
 * every binding access here assumes that window.
 */
package uz.smartpay.merchant.ui.invoices;

import app.di.AppContainer;
import appcore.ClickAction;

import kotlin.Lazy;

import androidx.lifecycle.ViewModelLazy;

import stdlib.UnsafeLazy;
import app.auth.TargetProvider;
import app.auth.OwnerLazyGetter;

import uiutil.FragmentUtils;

import invoicescreen.InvoiceDetailViewModel;
import invoicescreen.CopyClickListener;
import invoicescreen.InvoiceEventCollector;
import invoicescreen.InvoiceFactory;
import invoicescreen.InvoiceStateCollector;

import kotlin.reflect.KClass;
import kotlin.jvm.JvmClassMappingKt;

import rowbinding.DetailRowBinding;
import rowbinding.InvoiceDetailBinding;

import kotlinx.coroutines.BuildersKt;

import kotlinx.coroutines.CoroutineStart;

import androidx.viewbinding.ViewBindings;

import android.os.BaseBundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.lifecycle.LifecycleOwnerKt;

import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.progressindicator.CircularProgressIndicator;
import com.google.android.material.progressindicator.LinearProgressIndicator;

import androidx.fragment.app.Fragment;

import uz.smartpay.merchant.push.NotificationHelper;

public final class InvoiceDetailFragment extends Fragment {

    public String invoiceId;
    public final ViewModelLazy viewModel;
    /**
     * Set in onCreateView and cleared in onDestroyView; addDetailRow and onViewCreated dereference
     * it without a null check, so they must run only while the view exists.
     */
    public InvoiceDetailBinding binding;
    /**
     * Cached the first time addDetailRow runs, so later rows skip onGetLayoutInflater; unlike
     * binding it is not cleared when the view is destroyed.
     */
    public LayoutInflater layoutInflater;

    public InvoiceDetailFragment() {
        InvoiceFactory factory = new InvoiceFactory(this, 2);
        TargetProvider ownerProducer = new TargetProvider(3, this);
        Lazy ownerLazy = new UnsafeLazy(ownerProducer);
        KClass vmClass = JvmClassMappingKt.getKotlinClass(InvoiceDetailViewModel.class);
        OwnerLazyGetter storeProducer = new OwnerLazyGetter(ownerLazy, 6);
        OwnerLazyGetter extrasProducer = new OwnerLazyGetter(ownerLazy, 7);
        // The factory is built before the owner lazy, but nothing is created until getValue is
        // first called in getViewModel.
        this.viewModel = new ViewModelLazy(vmClass, storeProducer, factory, extrasProducer);
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Only the binding reference is dropped; the cached inflater and the view model stay on
        // the fragment.
        this.binding = null;
    }

    @Override
    public final void onViewCreated(View view, android.os.Bundle savedInstanceState) {
        ((MaterialToolbar) this.binding.toolbar).setNavigationOnClickListener(new ClickAction(5, this));
        // The container supplies the NotificationHelper used below.
        AppContainer container = FragmentUtils.appContainer(this);
        BaseBundle bundle = getArguments();
        // If there are no arguments, or no "accountId" key, the account id becomes 0 (getLong
        // returns 0 for a missing key).
        long j = bundle != null ? bundle.getLong("accountId") : 0L;
        BaseBundle bundle2 = getArguments();
        String id = bundle2 != null ? bundle2.getString("invoiceId") : null;
        // A missing invoice id becomes the empty string, so notificationId below always gets a
        // non-null value.
        if (id == null) {
            id = "";
        }
        // Dismiss the push notification that belongs to this invoice
        NotificationHelper helper = container.getNotificationHelper();
        // The id comes from the account id together with the invoice id, so two invoices with the
        // same id under different accounts can map to different notifications.
        int notificationId = NotificationHelper.notificationId(j, id);
        // cancel matches a posted notification only when both tag and id are equal, so a null tag
        // here removes only one that was also posted with a null tag.
        helper.notificationCompat.cancel(null, notificationId);
        // The collectors are bound to the view lifecycle, so they stop in onDestroyView and start
        // again for each new view.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InvoiceStateCollector(this));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(getViewLifecycleOwner()), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new InvoiceEventCollector(this));
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        // The view is inflated without attaching to container; the fragment framework adds the
        // returned root.
        View inflate = inflater.inflate(2131492915, container, false);
        // i follows each lookup, so when one returns null the exception names exactly that view.
        int i = 2131296312;
        LinearLayout contentLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131296312);
        if (contentLayout != null) {
            i = 2131296317;
            LinearProgressIndicator linearProgressIndicator = (LinearProgressIndicator) ViewBindings.findChildViewById(inflate, 2131296317);
            if (linearProgressIndicator != null) {
                i = 2131296354;
                TextView textView = (TextView) ViewBindings.findChildViewById(inflate, 2131296354);
                if (textView != null) {
                    i = 2131296360;
                    MaterialButton materialButton = (MaterialButton) ViewBindings.findChildViewById(inflate, 2131296360);
                    if (materialButton != null) {
                        i = 2131296393;
                        MaterialButton materialButton2 = (MaterialButton) ViewBindings.findChildViewById(inflate, 2131296393);
                        if (materialButton2 != null) {
                            i = 2131296468;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, 2131296468);
                            if (linearLayout != null) {
                                i = 2131296712;
                                MaterialButton materialButton3 = (MaterialButton) ViewBindings.findChildViewById(inflate, 2131296712);
                                if (materialButton3 != null) {
                                    i = 2131296741;
                                    TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, 2131296741);
                                    if (textView2 != null) {
                                        i = 2131296759;
                                        ImageView imageView = (ImageView) ViewBindings.findChildViewById(inflate, 2131296759);
                                        if (imageView != null) {
                                            i = 2131296760;
                                            TextView textView3 = (TextView) ViewBindings.findChildViewById(inflate, 2131296760);
                                            if (textView3 != null) {
                                                i = 2131296761;
                                                CircularProgressIndicator circularProgressIndicator = (CircularProgressIndicator) ViewBindings.findChildViewById(inflate, 2131296761);
                                                if (circularProgressIndicator != null) {
                                                    i = 2131296763;
                                                    MaterialButton materialButton4 = (MaterialButton) ViewBindings.findChildViewById(inflate, 2131296763);
                                                    if (materialButton4 != null) {
                                                        i = 2131296764;
                                                        TextView textView4 = (TextView) ViewBindings.findChildViewById(inflate, 2131296764);
                                                        if (textView4 != null) {
                                                            i = 2131296854;
                                                            TextView textView5 = (TextView) ViewBindings.findChildViewById(inflate, 2131296854);
                                                            if (textView5 != null) {
                                                                i = 2131296920;
                                                                MaterialToolbar materialToolbar = (MaterialToolbar) ViewBindings.findChildViewById(inflate, 2131296920);
                                                                if (materialToolbar != null) {
                                                                    // The layout's root must be a ConstraintLayout, or
                                                                    // this cast throws ClassCastException.
                                                                    ConstraintLayout constraintLayout = (ConstraintLayout) inflate;
                                                                    this.binding = new InvoiceDetailBinding(constraintLayout, contentLayout, linearProgressIndicator, textView, materialButton, materialButton2, linearLayout, materialButton3, textView2, imageView, textView3, circularProgressIndicator, materialButton4, textView4, textView5, materialToolbar);
                                                                    return constraintLayout;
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
        // All fifteen child lookups must succeed; the first null one ends up here with its
        // resource name in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(i)));
    }

    /**
     * sectionLabelRes is a string resource id, so setText resolves it through the resources, while
     * content is shown as given.
     */
    public final void addDetailRow(int sectionLabelRes, String content, boolean isCopyable) {
        LayoutInflater layoutInflater = this.layoutInflater;
        // onGetLayoutInflater(null) is called only when the cache is empty; after that every row
        // reuses the cached inflater.
        if (layoutInflater == null) {
            layoutInflater = onGetLayoutInflater(null);
            this.layoutInflater = layoutInflater;
        }
        // The row is inflated against detailsContainer as its parent, and then added explicitly
        // below.
        DetailRowBinding itemBinding = DetailRowBinding.inflate(layoutInflater, (LinearLayout) this.binding.detailsContainer);
        ((TextView) itemBinding.label).setText(sectionLabelRes);
        ((TextView) itemBinding.value).setText(content);
        // Each call appends one new row at the end of detailsContainer and removes nothing, so
        // calling again with the same data shows duplicate rows.
        LinearLayout root = (LinearLayout) itemBinding.root;
        // Only copyable rows get a listener; the listener receives this row's content string, not
        // the label.
        if (isCopyable) {
            root.setOnClickListener(new CopyClickListener(this, content, 0));
        }
        ((LinearLayout) this.binding.detailsContainer).addView(root);
    }

    /**
     * The first call triggers ViewModelLazy to create the view model; later calls return that same
     * instance.
     */
    public final InvoiceDetailViewModel getViewModel() {
        return (InvoiceDetailViewModel) this.viewModel.getValue();
    }
}
