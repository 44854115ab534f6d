package com.talsaro.riding.message;

class FollowedMarker implements Runnable {
    final AddressBook_ activity;
    final int position;

    FollowedMarker(AddressBook_ activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void run() {
        activity.superMarkFollowed(position);
    }
}
