package widgetsupport;

/** The component that a view's injection reads from. */
public interface ViewComponent {
}
