// Stand-in for Bukkit's org.bukkit.inventory.meta.BannerMeta: a banner's base colour and patterns.
package org.bukkit.inventory.meta;

import org.bukkit.DyeColor;
import org.bukkit.block.banner.Pattern;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class BannerMeta extends ItemMeta {
    private DyeColor baseColor;
    private List<Pattern> patterns = new ArrayList<>();

    BannerMeta() {
    }

    public void setBaseColor(DyeColor color) { this.baseColor = color; }
    public void setPatterns(List<Pattern> patterns) { this.patterns = new ArrayList<>(patterns); }

    @Override
    public boolean isEmpty() {
        return super.isEmpty() && baseColor == null && patterns.isEmpty();
    }

    @Override
    public BannerMeta clone() {
        BannerMeta m = (BannerMeta) super.clone();
        m.patterns = new ArrayList<>(patterns);
        return m;
    }

    @Override
    protected String getMetaType() {
        return "BANNER";
    }

    @Override
    public Map<String, Object> serialize() {
        Map<String, Object> map = super.serialize();
        if (baseColor != null) {
            map.put("base-color", baseColor.name());
        }
        if (!patterns.isEmpty()) {
            map.put("patterns", new ArrayList<>(patterns));
        }
        return map;
    }

    @Override
    protected void readExtra(Map<String, Object> args) {
        if (args.get("base-color") != null) {
            baseColor = DyeColor.valueOf(String.valueOf(args.get("base-color")));
        }
        if (args.get("patterns") instanceof List<?> l) {
            for (Object o : l) {
                @SuppressWarnings("unchecked")
                Pattern p = o instanceof Pattern pattern ? pattern : new Pattern((Map<String, Object>) o);
                patterns.add(p);
            }
        }
    }
}
