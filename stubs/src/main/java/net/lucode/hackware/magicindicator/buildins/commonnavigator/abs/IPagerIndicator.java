// Stand-in for the MagicIndicator library: an indicator view drawn over a navigator's titles.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

public interface IPagerIndicator {
}
