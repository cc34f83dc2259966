/*
 * Describes a host activity named by the given string and appends one tab that shows
 * PredictRankFragment as selected, with its title and rank-index icon.
 */
package com.pelmebex.core.util;

import app.fragment.host.FragmentSpec;
import app.fragment.host.HostActivitySpec;

import com.pelmebex.core.Drawables;
import com.pelmebex.rank.PredictRankFragment;

final class  CommonUtil$1 extends HostActivitySpec
{
  CommonUtil$1(String paramString)
  {
    super(paramString);
    fragmentSpecs.add(new FragmentSpec().setFragmentClass(PredictRankFragment.class).setTitle("排行榜").setSelected(true).setIconRes(Drawables.ic_tab_rankindex));
  }
}
