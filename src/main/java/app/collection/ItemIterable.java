/*
 * A sequence whose state is always the default state and whose items come from the owner given to
 * the constructor; each iterator() call hands this object to a new ItemIterator.
 */
package app.collection;

import items.ItemSource;
import items.ItemState;

import owner.Owner;

import config.Defaults;

import java.util.Iterator;

// 序列：以默认状态和给定数据源构造，迭代交由 ItemIterator 完成
public final class ItemIterable implements ItemSequence {
    public final ItemState state; // 默认状态
    public final ItemSource source; // 数据源

    // 构造函数，状态固定取默认值
    public ItemIterable(Owner source) {
        Defaults defaults = Defaults.DEFAULT_STATE;
        this.state = defaults;
        this.source = source;
    }

    @Override
    // 创建迭代器
    public final Iterator iterator() {
        return new ItemIterator(this);
    }
}
