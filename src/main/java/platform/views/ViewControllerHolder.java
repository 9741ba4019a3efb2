/*
 * Stores one controller reference, replaced on each setController call.
 */
package platform.views;

class ViewControllerHolder {
    private io.flutter.view.c controller;

    void setController(io.flutter.view.c controller) {
        this.controller = controller;
    }

}
