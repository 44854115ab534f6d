/*
 * Base for a list model that reports changes to registered listeners; subclasses supply the
 * backing list through getItems and call the protected notify methods after they change it. Plain
 * Listeners get onItemInserted or a whole-list onListChanged, while IndexedListeners also get
 * per-position added, changed and removed events. Listeners are called in registration order on
 * the calling thread, and must not add or remove listeners from inside a callback while the
 * for-each over the ArrayList is running.
 */
package com.talsaro.common.d;

import java.util.ArrayList;
import java.util.List;

public abstract class ObservableList<T> {
	private final ArrayList<Listener> listeners = new ArrayList<Listener>();

	public interface Listener {
		public void onItemInserted(ObservableList list, int position);
		
		public void onListChanged(ObservableList list);
	}

	public interface IndexedListener extends Listener {
		public void onItemChanged(ObservableList list, int position);

		public void onItemAdded(ObservableList list, int position);

		public void onItemRemoved(ObservableList list, int position);
	}

	public abstract List<T> getItems();
	
	public final void notifyListeners() {
		for (Listener listener : listeners) {
			listener.onListChanged(this);
		}
	}
	
	/**
	 * Unlike the other notifiers, this calls onItemInserted on every listener, indexed or not.
	 */
	protected final void notifyItemInserted(int position) {
		for (Listener listener : listeners) {
			listener.onItemInserted(this, position);
		}
	}

	/**
	 * A listener that is not an IndexedListener falls back to onListChanged, so every listener
	 * hears of the change in some form; the changed and removed notifiers follow the same rule.
	 */
	protected final void notifyItemAdded(int position) {
		for (Listener listener : listeners) {
			if (listener instanceof IndexedListener) {
				((IndexedListener) listener).onItemAdded(this, position);
			} else {
				listener.onListChanged(this);
			}
		}
	}

	protected final void notifyItemChanged(int position) {
		for (Listener listener : listeners) {
			if (listener instanceof IndexedListener) {
				((IndexedListener) listener).onItemChanged(this, position);
			} else {
				listener.onListChanged(this);
			}
		}
	}

	protected final void notifyItemRemoved(int position) {
		for (Listener listener : listeners) {
			if (listener instanceof IndexedListener) {
				((IndexedListener) listener).onItemRemoved(this, position);
			} else {
				listener.onListChanged(this);
			}
		}
	}

	protected void removeItem(T dataItem) {
		// The index is found before removal so listeners get the position the item held; with
		// duplicates, only the first equal item goes.
		int idx = getItems().indexOf(dataItem);
		getItems().remove(idx);
		notifyItemRemoved(idx);
	}

	/**
	 * Duplicates are allowed, so a listener added twice is notified twice, and removeListener
	 * drops one registration.
	 */
	public void addListener(Listener listener) {
		listeners.add(listener);
	}

	public void removeListener(Listener listener) {
		listeners.remove(listener);
	}

}
