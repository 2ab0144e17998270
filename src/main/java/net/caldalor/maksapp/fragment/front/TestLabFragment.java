/*
 * Sets up a lucky-wheel widget with five fixed prizes and shows a toast with the prize label once
 * a spin stops. makeContentViewConnections finds the wheel in the inflated layout, registers this
 * fragment as its listener and adds one built item per prize. The wheel then calls back into the
 * two listener methods. No ad zone is enabled for this screen, and getView() is dereferenced
 * directly, so the view must exist when makeContentViewConnections runs.
 */
package net.caldalor.maksapp.fragment.front;

import android.widget.Button;
import android.widget.Toast;

import androidx.annotation.LayoutRes;

import net.caldalor.maksapp.R;
import net.caldalor.maksapp.fragment.dedicated.front.FrontFragment;
import net.caldalor.maksapp.widgets.custom.LuckyWheel;

import luckywheel.LuckyWheelListener;
import luckywheel.LuckyWheelPrize;

public class TestLabFragment extends FrontFragment implements LuckyWheelListener {


    // IMPORTANT METHODS
    //--------------------------------------------------------------------------------------------//
    @Override
    @LayoutRes
    public int getContentViewResId()
    {
        return R.layout.fragment_test_lab;
    }

    @Override
    public boolean isAdZoneEnabledForAdmostViews(String adZone)
    {
        return false;
    }

    @Override
    public void makeContentViewConnections()
    {
        super.makeContentViewConnections();

        LuckyWheel luckyWheel = getView().findViewById(R.id.lwv);
        luckyWheel.setListener(this);
        luckyWheel.setClockwiseOffsetDegree(0);


        // The five items use 72-degree sectors, so 5 × 72 = 360 degrees fill the wheel exactly,
        // and their weights 50, 20, 15, 10 and 5 add up to 100. Changing one angle or weight
        // without adjusting the others breaks those totals.
        LuckyWheelPrize.LuckyWheelItemBuilder wa_puan_50 = new LuckyWheelPrize.LuckyWheelItemBuilder("WA_PUAN_50");
        wa_puan_50.setPoints(50)
                .setSectorAngle(72.0)
                .setWeight(50.0);
        luckyWheel.addItem(wa_puan_50.build());

        LuckyWheelPrize.LuckyWheelItemBuilder wa_puan_100 = new LuckyWheelPrize.LuckyWheelItemBuilder("WA_PUAN_100");
        wa_puan_100.setPoints(100)
                .setSectorAngle(72.0)
                .setWeight(20.0);
        luckyWheel.addItem(wa_puan_100.build());

        LuckyWheelPrize.LuckyWheelItemBuilder wa_puan_250 = new LuckyWheelPrize.LuckyWheelItemBuilder("WA_PUAN_250");
        wa_puan_250.setPoints(250)
                .setSectorAngle(72.0)
                .setWeight(15.0);
        luckyWheel.addItem(wa_puan_250.build());

        LuckyWheelPrize.LuckyWheelItemBuilder wa_puan_500 = new LuckyWheelPrize.LuckyWheelItemBuilder("WA_PUAN_500");
        wa_puan_500.setPoints(500)
                .setSectorAngle(72.0)
                .setWeight(10.0);
        luckyWheel.addItem(wa_puan_500.build());

        LuckyWheelPrize.LuckyWheelItemBuilder wa_puan_1000 = new LuckyWheelPrize.LuckyWheelItemBuilder("WA_PUAN_1000");
        wa_puan_1000.setPoints(1000)
                .setSectorAngle(72.0)
                .setWeight(5.0);
        luckyWheel.addItem(wa_puan_1000.build());


        Button spinButton = getView().findViewById(R.id.spinBtn);


    }

    // LUCKY WHEEL LISTENER
    //--------------------------------------------------------------------------------------------//
    @Override
    public void luckyWheelStartedToSpinWitTarget(LuckyWheelPrize target)
    {


    }

    @Override
    public void luckyWheelStoppedToSpinWitTarget(LuckyWheelPrize target)
    {
        target.getLabel();

        // The toast text is a fixed prefix, a line break and the label of the prize the wheel
        // reports as its stop target; the toast uses the LENGTH_LONG duration.
        Toast.makeText(getContext(), "Kazandınız!\n" + target.getLabel(), Toast.LENGTH_LONG).show();
    }


    // MEMBERS
    //--------------------------------------------------------------------------------------------//
    private LuckyWheel luckyWheel;

}
