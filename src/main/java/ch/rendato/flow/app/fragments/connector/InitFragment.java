/*
 * Plays the logo intro when the connector screen opens, then tells the hosting ConnectorActivity
 * it is done. onViewCreated picks a logo for the current licence and preferences, builds one
 * animator set that scales and fades it in, and registers the fragment as that set's listener.
 * onAnimationEnd is the only listener callback that does any work.
 */
package ch.rendato.flow.app.fragments.connector;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import ch.rendato.flow.app.R;
import ch.rendato.flow.app.activities.ConnectorActivity;
import ch.rendato.flow.app.application.FlowApplication;
import ch.rendato.flow.app.util.GraphicsResidProvider;

/**
 * Fragment showing the Flow logo animation when entering the ConnectorActivity.
 */
public class InitFragment
    extends Fragment
    implements Animator.AnimatorListener
{

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
        ViewGroup container, @Nullable
        Bundle savedInstanceState) {
        // Not attached here; the fragment manager adds the returned layout to the container.
        RelativeLayout mainLayout = (RelativeLayout) inflater.inflate(R.layout.f_connector_init,
            container,
            false);
        return mainLayout;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Set proper logo image
        FlowApplication flowApplication = (FlowApplication) getContext()
            .getApplicationContext();
        ImageView iconImageView = (ImageView) view.findViewById(R.id.f_connector_init_logo);
        // The logo resource depends on the licence controller and preferences, so it is set in
        // code rather than fixed in the layout.
        iconImageView.setImageResource(GraphicsResidProvider
            .getThemeSensitiveLogo(flowApplication.getLicenceController(),
                flowApplication.getFlowPreferences(),
                GraphicsResidProvider.ColorType.BRIGHT));

        ObjectAnimator scaleXUpAnimator = ObjectAnimator.ofFloat(
            iconImageView,
            "scaleX",
            0.0f,
            1.0f);
        ObjectAnimator scaleYUpAnimator = ObjectAnimator.ofFloat(
            iconImageView,
            "scaleY",
            0.0f,
            1.0f);
        // Scale and alpha start together once the set's 300 ms delay passes; the fade finishes
        // after 100 ms while scaling runs 700 ms.
        scaleXUpAnimator.setDuration(700);
        scaleYUpAnimator.setDuration(700);

        ObjectAnimator alphaAnimator = ObjectAnimator.ofFloat(
            iconImageView,
            "alpha",
            0.0f,
            1.0f);
        alphaAnimator.setDuration(100);

        // Implement wait
        ObjectAnimator delayAnimator = ObjectAnimator.ofFloat(
            iconImageView,
            "alpha",
            1.0f,
            1.0f);
        // Animating alpha from 1 to 1 changes nothing visible; it only stretches the set, ending
        // 1000 + 500 = 1500 ms after the set starts, so the intro lasts 300 + 1500 = 1800 ms.
        delayAnimator.setDuration(500);
        delayAnimator.setStartDelay(1000);

        AnimatorSet upSet = new AnimatorSet();
        upSet.setStartDelay(300);
        // The interpolator is applied to every child, so the scale runs past 1.0 and settles back.
        upSet.setInterpolator(new OvershootInterpolator(1.4f));
        upSet.playTogether(scaleXUpAnimator, scaleYUpAnimator, alphaAnimator, delayAnimator);
        upSet.addListener(this);
        upSet.start();
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The animation can end after the fragment is detached, when getActivity() is null, so the
        // callback is skipped; the cast assumes the host is ConnectorActivity.
        if (getActivity() != null) {
            ConnectorActivity activity = (ConnectorActivity) getActivity();
            activity.onIntroAnimationDone();
        }
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
