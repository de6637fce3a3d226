/*
 * Gives subclasses empty hooks to override and calls them from Fragment's own view callbacks. It
 * pairs a view lookup with a cache-clearing hook that runs when the view is torn down.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment

/**
 * Inflates getLayoutId(), then, once the view exists: onViewCreated(Bundle?), initView,
 * showDefaultDetail, initData, and onLayoutReady after the first layout pass.
 */
abstract class BaseFragment : Fragment() {

    abstract fun getLayoutId(): Int

    open fun onViewCreated(savedInstanceState: Bundle?) {}

    open fun initView(savedInstanceState: Bundle?) {}

    open fun showDefaultDetail() {}

    open fun initData() {}

    open fun onLayoutReady() {}

    /**
     * The view is looked up on each call. The result is null before onCreateView and after
     * onDestroyView, because view is null then.
     */
    open fun getCachedView(viewId: Int): View? = view?.findViewById(viewId)

    open fun clearViewCache() {}

    /**
     * attachToRoot is false because the fragment manager adds the view to the container itself.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(getLayoutId(), container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is the one-argument overload, separate from the framework's two-argument callback
        // it is called from.
        onViewCreated(savedInstanceState)
        initView(savedInstanceState)
        showDefaultDetail()
        initData()
        // The posted block can run after the view is gone, and checking this.view skips
        // onLayoutReady then.
        view.post { if (this.view != null) onLayoutReady() }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Runs after the framework has dropped the view, so subclasses can release their cached
        // views.
        clearViewCache()
    }
}
