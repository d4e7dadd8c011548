/*
 * Hosts a set of tab fragments in one container, showing one at a time and hiding the rest rather
 * than replacing them. initContentView builds the fragments from createTabFragments and lets each
 * lay out its tab into tabContainer. setupFragments then adds every fragment capped at CREATED and
 * shows the one at the restored position. selectFragment later swaps the visible fragment, capping
 * the old one at STARTED and raising the new one to RESUMED, and reports the new layoutLevel
 * through onTabPositionChanged, which is also the value saved under "position".
 */
package com.galmelix.art.cms.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import androidx.fragment.app.FragmentTransaction
import androidx.lifecycle.Lifecycle
import com.galmelix.art.cms.R
import com.galmelix.art.cms.bean.vo.TabFragment

abstract class BaseTabAct: BaseCmsAct(){

    lateinit var tabContainer: LinearLayout
    lateinit var fragContainer: ViewGroup

    protected var currentFragment: TabFragment? = null
        private set
    /**
     * Holds the layoutLevel restored from saved state, or -1 when there is none; position maps -1
     * to 0, so a fresh start opens the first entry.
     */
    private var savedPosition = -1

    protected var fragments: List<TabFragment> = ArrayList()
        private set
    private val position: Int
        get() = if (savedPosition == -1) 0 else savedPosition

    abstract fun createTabFragments(): List<TabFragment>

    abstract val tabContainerId: Int

    abstract val fragContainerId: Int

    /**
     * Committing and then executing pending transactions applies each change at once, so
     * setupFragments' second transaction sees the fragments added by the first.
     */
    private fun performTransaction(ft: (FragmentTransaction) -> Unit){
        supportFragmentManager.beginTransaction().apply {
            ft(this)
            commitAllowingStateLoss()
            supportFragmentManager.executePendingTransactions()
        }
    }

    protected fun setupFragments(list: List<TabFragment>, position: Int) {
        performTransaction { fm ->
            fragments.forEach {
                fm.add(fragContainer.id, it.content)
                fm.setMaxLifecycle(it.content, Lifecycle.State.CREATED)
            }
        }
        if (list.isNotEmpty()) {
            performTransaction { fm ->
                showFragment(fm, list[position])
                onTabPositionChanged(position = position)
            }
        }
    }

    abstract fun onTabPositionChanged(position: Int)

    protected fun selectFragment(newFragmentRelation: TabFragment) {
        if (currentFragment == newFragmentRelation) {
            return
        }
        // Fragments never shown stay capped at CREATED, so the slide animation only plays for a
        // tab that was shown before; going to an equal or higher layoutLevel, such as from 1 to 3,
        // slides right to left.
        performTransaction { trans ->
            val current = currentFragment ?: return@performTransaction
            fragments.forEach {
                it.select(newFragmentRelation.layoutLevel)
            }
            if (newFragmentRelation.content.lifecycle.currentState >= Lifecycle.State.STARTED) {
                if (newFragmentRelation.layoutLevel >= current.layoutLevel) {
                    trans.setCustomAnimations(R.anim.right_to_left_in, R.anim.right_to_left_out, R.anim.left_to_right_in, R.anim.left_to_right_out)
                } else {
                    trans.setCustomAnimations(R.anim.left_to_right_in, R.anim.left_to_right_out, R.anim.right_to_left_in, R.anim.right_to_left_out)
                }
            }
            trans.setMaxLifecycle(current.content, Lifecycle.State.STARTED)
            trans.hide(current.content)
            showFragment(trans, newFragmentRelation)
            onTabPositionChanged(position = newFragmentRelation.layoutLevel)
        }
    }

    /**
     * select runs even when the fragment is already current, so its tab state is refreshed; only a
     * new fragment is raised to RESUMED and shown.
     */
    private fun showFragment(transaction: FragmentTransaction, fragment: TabFragment) {
        fragment.select(fragment.layoutLevel)
        if (currentFragment == fragment) {
            return
        }
        currentFragment = fragment
        transaction.setMaxLifecycle(fragment.content, Lifecycle.State.RESUMED)
        transaction.show(fragment.content)
    }

    override fun handleBackPress(): Boolean = currentFragment?.content?.isTopBarEnabled() ?: false

    override fun initContentView(){
        topLayout.visibility = View.GONE
        initWhiteActionBar()
        tabContainer = findViewById<LinearLayout>(tabContainerId)!!
        fragContainer = findViewById<ViewGroup>(fragContainerId)!!
        fragments = createTabFragments()
        // 初始化标签
        fragments.forEach { fragment ->
            fragment.layout()(tabContainer)
        }
        setupFragments(fragments, position)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate runs; without saved state it stays -1.
        savedPosition = savedInstanceState?.getInt("position") ?: -1
        super.onCreate(savedInstanceState)
    }

    @SuppressLint("MissingSuperCall")
    override fun onSaveInstanceState(outState: Bundle) {
        outState.putInt("position", currentFragment?.layoutLevel ?: -1)
    }
}
