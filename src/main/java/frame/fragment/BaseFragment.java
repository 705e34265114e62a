/*
 * Provides a base fragment whose subclasses supply their root view by calling setContentView
 * inside onBaseCreateView, which onCreateView then returns. It adds helpers that replace fragments
 * in this fragment's child manager or in the host activity's manager, both committing while
 * allowing state loss. While attached to a BaseActivity it keeps a lifecycle listener registered.
 * The first event of type 8 marks the fragment destroyed and calls onMyDestroy once.
 */
package frame.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.xh.common.base.BaseActivity;
import com.xh.common.base.OnActivityLifeListener;

public abstract class BaseFragment extends Fragment {
    /**
     * Null until a subclass calls setContentView from onBaseCreateView; if it never does,
     * onCreateView returns null and the fragment shows no view.
     */
    protected View  mContentView;
    private boolean isDestroy;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        onBaseCreateView(inflater,container, savedInstanceState);
        return mContentView;
    }

    protected void setContentView(@LayoutRes int layoutId){
        // Inflating with a null parent drops the layout params declared on the layout's root.
        mContentView= LayoutInflater.from(getActivity()).inflate(layoutId,null);
    }
    protected void setContentView(View view){
        mContentView= view;
    }

    /**
     * animIds is read only when isAnim is true, and then it must hold the enter animation at 0 and
     * the exit animation at 1.
     */
    protected void replaceChildFragment(int id,Fragment fragment,boolean isAnim,int[] animIds){
        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        if (isAnim){
            transaction.setCustomAnimations(animIds[0],animIds[1]);
        }
        transaction.replace(id,fragment);
        // Allowing state loss lets the replace commit even after state has been saved, but the
        // change is then not kept if that saved state is restored.
        transaction.commitAllowingStateLoss();
    }

    protected void replaceFragment(int id,Fragment fragment,String tag){
        FragmentTransaction transaction =getActivity().getSupportFragmentManager().beginTransaction();
        // Without a tag the replace is not added to the back stack. With one, the tag names both
        // the fragment and the back stack entry, so pressing back undoes it.
        if (tag==null){
            transaction.replace(id,fragment);
        }else {
            transaction.replace(id,fragment,tag);
            transaction.addToBackStack(tag);
        }
        transaction.commitAllowingStateLoss();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof BaseActivity){
            BaseActivity activity= (BaseActivity) context;
            // Registered here and removed in onDetach, so the listener only receives events while
            // the fragment is attached.
            activity.addActivityLifeListener(mActivityLifeListener);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Activity activity= getActivity();
        if (activity instanceof BaseActivity){
            BaseActivity a= (BaseActivity) activity;
            a.removeActivityLifeListener(mActivityLifeListener);
        }
    }

    private OnActivityLifeListener mActivityLifeListener=new OnActivityLifeListener() {
        @Override
        public void onLifeCall(Activity activity, int type) {
            switch (type){
                // activity destroyed
                case 8:
                    // The flag limits onMyDestroy to one call even if type 8 arrives again.
                    if (!isDestroy){
                        isDestroy=true;
                        onMyDestroy();
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @SuppressLint("RestrictedApi")
    public boolean isAlive(Fragment fragment){
        try {
            // Returns false both when the fragment is absent from the activity's manager and when
            // getActivity yields null, via the caught exception.
            return getActivity().getSupportFragmentManager().getFragments().contains(fragment);
        }catch (NullPointerException e){
            return false;
        }
    }

    /**
     * Empty hook for subclasses, called once on the host's type-8 event.
     */
    protected void onMyDestroy(){}

    protected abstract void onBaseCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState);

}
