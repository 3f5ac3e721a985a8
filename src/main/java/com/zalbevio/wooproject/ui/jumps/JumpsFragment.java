/*
 * Lists every jump of one session, grouped under a header per run. The session id comes from the
 * fragment arguments. The fragment then loads the session and its airs from the repositories and
 * turns them into header and jump items. JumpsAdapter renders those items.
 */
package com.zalbevio.wooproject.ui.jumps;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zalbevio.wooproject.R;
import com.zalbevio.wooproject.dao.AirsDB;
import com.zalbevio.wooproject.dao.SessionDB;
import com.zalbevio.wooproject.dao.repository.AirsRepository;
import com.zalbevio.wooproject.dao.repository.SessionRepository;
import com.zalbevio.wooproject.fragments.BaseFragment;
import com.zalbevio.wooproject.ui.jumps.adapters.JumpSectionListItem;
import com.zalbevio.wooproject.ui.jumps.adapters.JumpsAdapter;
import com.zalbevio.wooproject.ui.view.adapter.SectionHeaderItem;
import com.zalbevio.wooproject.ui.view.adapter.SectionListItem;

import java.util.ArrayList;
import java.util.List;

public class JumpsFragment extends BaseFragment {

    /**
     * getArguments must hold this key before onCreateView runs, since setupView reads it
     * unguarded.
     */
    public static String ARG_SESSION_ID = "session.id";

    @BindView(R.id.list_jumps)
    ListView listJumps;

    @BindView(R.id.layout_jumps_header)
    LinearLayout layoutJumpsHeader;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_jumps, container, false);
        ButterKnife.bind(this, rootView);

        setupView();

        return rootView;
    }

    private void setupView() {
        Bundle args = getArguments();
        String sessionId = args.getString(ARG_SESSION_ID);

        SessionDB session = SessionRepository.getSessionForId(getActivity(), sessionId);
        List<AirsDB> airs = AirsRepository.getAirsBySession(getActivity(), session.getIdValue());

        // Trick game types hide the column header row, matching JumpsAdapter, which draws trick
        // rows instead of big-air rows for these types.
        if(session.getGame_type().equals("ski_tricks") || session.getGame_type().equals("snowboard_tricks")
                || session.getGame_type().equals("boat_tricks") || session.getGame_type().equals("tricks")) {
            layoutJumpsHeader.setVisibility(View.GONE);
        }

        ArrayList<SectionListItem> listItems = new ArrayList<>(airs.size());
        int run = 0;
        int index = 1;
        // A header is inserted whenever a new run starts; jump numbering restarts per run
        for (AirsDB air : airs) {
            // Headers rely on airs arriving in ascending run order. For example, runs 1, 1, 2 give
            // "Run 1", jumps 1 and 2, then "Run 2" and jump 1. A run of 0 or less never gets a
            // header.
            if(run < air.getRun()) {
                run = air.getRun();
                listItems.add(new SectionHeaderItem("Run " + air.getRun()));
                index = 1;
            }
            // Equality, not a maximum search, so every air whose height equals the session's
            // highest air is flagged.
            boolean isHighest = air.getHeight().equals(session.getHighestAir());
            listItems.add(new JumpSectionListItem(false, air, index, isHighest));
            index++;
        }

        JumpsAdapter adapter = new JumpsAdapter(listItems, session.getGame_type(), getActivity());

        listJumps.setAdapter(adapter);
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
